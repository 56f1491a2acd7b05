package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Reports the outcome of a login to the settings page.
 */
class SettingsLoginCallback implements LoginResultListener
{
    SettingsLoginCallback(SettingsPage settingspage)
    {
        owner = settingspage;
    }

    public void onFinished()
    {
        Toast.makeText(owner.context, owner.context.getString(R.string.login_success), Toast.LENGTH_LONG).show();
        owner.refreshBindings(); //刷新绑定信息
    }

    public void onResult(LoginResult loginresult)
    {
        // A null result and a null return code both fall through to the generic login-failed
        // message.
        String returnCode = null;
        if (loginresult != null)
        {
            returnCode = loginresult.getReturnCode();
        }
        
        if(returnCode != null)
        {
        	// The server's message is shown briefly; the fallback uses the long duration.
        	Toast.makeText(owner.context,returnCode, Toast.LENGTH_SHORT).show();
        }
        else
        {
        	Toast.makeText(owner.context, owner.context.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
        }
    }

    final SettingsPage owner;
}
