/*
 * Handles the outcome of an SMS-style login for a settings page. A full result dismisses the
 * loading dialog, marks the Tencent ("2") or Sina ("3") share as authorized, shows a success toast
 * and reloads bindings. A bare success only stores the login info on the page.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class AuthCallback implements SmsLoginCallback
{
    AuthCallback(SettingsPage settingspage)
    {
        owner = settingspage;
    }

    public void onLoginResult(LoginResult loginresult, String platform)
    {
        owner.dismissLoading();
        // Platform codes other than "2" and "3" set no authorized flag, but they still get the
        // toast and the binding refresh.
        if("2".equalsIgnoreCase(platform))
        {
        	SocialShareManager.setTencentAuthorized(owner.context, true);
        }
        else if("3".equalsIgnoreCase(platform))
        {
        	SocialShareManager.setSinaAuthorized(owner.context, true);
        }
        Toast.makeText(owner.context, owner.context.getString(R.string.login_success), Toast.LENGTH_LONG).show();
        owner.refreshBindings(); //刷新绑定信息
    }

    public void onStart()
    {
    }

    public void onLoginSuccess(LoginResult loginresult)
    {
        owner.saveLoginInfo(loginresult);
    }

    public void onFailure()
    {
        // A failure only dismisses the dialog and shows no toast.
        owner.dismissLoading();
    }

    final SettingsPage owner;
}
