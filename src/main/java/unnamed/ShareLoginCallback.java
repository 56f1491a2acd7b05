/*
 * LoginManagerCallback that routes login events to LoginAndBindActivity's static helpers. Success
 * goes to dispatchAuthResult, an openId result sets an authorization flag and finishes with
 * success, failure dismisses the progress dialog, and start is ignored.
 */
package unnamed;

import com.iflytek.ui.LoginAndBindActivity;

/**
 * LoginManagerCallback for LoginAndBindActivity
 * @ClassName: ShareLoginCallback
 */
public class ShareLoginCallback implements LoginManagerCallback {

    final LoginAndBindActivity activity;

    public ShareLoginCallback(LoginAndBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess (LoginResult result) {
        LoginAndBindActivity.dispatchAuthResult (activity, result);
    }

    @Override
    public void onLoginResult (LoginResult result, String openId) {
        // openId "3" and "2" set different SocialShareManager flags. Other values, including null,
        // set none but still finish the activity.
        if ("3".equals(openId)) {
            SocialShareManager.setSinaAuthorized (activity, true);
        }
        else if ("2".equals(openId)) {
            SocialShareManager.setTencentAuthorized (activity, true);
        }
        LoginAndBindActivity.invokeFinishWithSuccess (activity);
    }

    @Override
    public void onStart () {

    }

    @Override
    public void onFailure () {
        LoginAndBindActivity.invokeDismissProgressDialog (activity);
    }
}
