/*
 * Handles login-manager callbacks while binding a share account. Success goes to the entity's
 * showBindFailureFor helper and failure dismisses loading. A result for kind "3" (Sina) or "2"
 * (Tencent) stores that authorization and then calls onClearExtra or onSaveExtra.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ShareBindListener implements LoginManagerCallback
{
	final BaseBLIViewEntity entity;

	public ShareBindListener(BaseBLIViewEntity entity)
	{
		this.entity = entity;
	}
	
	@Override
	public void onLoginSuccess(LoginResult result)
	{
		BaseBLIViewEntity.showBindFailureFor(entity, result);
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onFailure()
	{
		entity.dismissLoading();
	}

	@Override
	public void onLoginResult(LoginResult result, String acctKind)
	{
		if ("3".equals(acctKind))
		{
			SocialShareManager.setSinaAuthorized(entity.context, true);
			entity.onClearExtra();
		}
		else if ("2".equals(acctKind))
		{
			SocialShareManager.setTencentAuthorized(entity.context, true);
			entity.onSaveExtra();
		}
	}
}
