/*
 * Shows a login result as a toast. The result's return code is used as the message, and a generic
 * login-failed text is shown when the result or its code is null; once finished, the entity
 * retries its alarm action.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class LoginErrorListener implements LoginResultListener
{
	final BaseBLIViewEntity entity;

	public LoginErrorListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onResult(LoginResult result) {
		String errMsg = null;
		if (result != null)
		{
			errMsg = result.getReturnCode();
		}
		if (errMsg == null)
		{
			Toast.makeText(entity.context, "登录失败", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(entity.context, errMsg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished()
	{
		entity.retryAlarmAction();
	}
}
