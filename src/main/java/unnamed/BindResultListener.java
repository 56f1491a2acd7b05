/*
 * Receives the outcome of an account-binding login for the settings page. On success it marks the
 * matching share service as authorized, shows a toast and redraws the bindings; on failure it only
 * closes the loading dialog.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class BindResultListener implements LoginManagerCallback
{

    final SettingsPage page;

    BindResultListener(SettingsPage settingspage)
    {
        page = settingspage;
    }

    public void onLoginSuccess(LoginResult loginresult)
    {
        page.showBindFailed(loginresult);
    }

    public void onLoginResult(LoginResult result, String s)
    {
        page.dismissLoading();
        // The string selects the service: "2" marks Tencent authorized and "3" marks Sina; any
        // other value skips marking but still shows the success toast.
        if("2".equalsIgnoreCase(s))
                SocialShareManager.setTencentAuthorized(page.context, true);
        else
        if("3".equalsIgnoreCase(s))
                SocialShareManager.setSinaAuthorized(page.context, true);
        Toast.makeText(page.context, page.context.getString(R.string.bind_success), Toast.LENGTH_LONG).show();
        SettingsPage.refreshBindings(page);
    }

    public void onStart()
    {
    }

    public void onFailure()
    {
        page.dismissLoading();
    }
}
