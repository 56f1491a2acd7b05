/*
 * Routes SMS login events to LoginAndBindActivity's static helpers. A successful login goes to
 * dispatchAuthResult, a result with an openId finishes the activity with success, a failure
 * dismisses the progress dialog, and the start event is ignored.
 */
package unnamed;

import com.iflytek.ui.LoginAndBindActivity;

/**
 * Login callback for LoginAndBindActivity
 * @ClassName: LoginAndBindCallback
 */
public class LoginAndBindCallback implements SmsLoginCallback {

    final LoginAndBindActivity activity;

    public LoginAndBindCallback(LoginAndBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart () {}

    @Override
    public void onLoginSuccess (LoginResult result) {
        LoginAndBindActivity.dispatchAuthResult (activity, result);
    }

    @Override
    public void onLoginResult (LoginResult result, String openId) {
        // openId "3" and "2" each set a different SocialShareManager authorization flag. Any other
        // openId, including null, sets none but still finishes.
        if ("3".equals (openId)) {
            SocialShareManager.setSinaAuthorized (activity, true);
        }
        else if ("2".equals (openId)) {
            SocialShareManager.setTencentAuthorized (activity, true);
        }
        LoginAndBindActivity.invokeFinishWithSuccess (activity);
    }

    @Override
    public void onFailure () {
        LoginAndBindActivity.invokeDismissProgressDialog (activity);
    }
}
