/*
 * Forwards login results to LoginAndBindActivity: each result goes to dispatchAuthResult, and the
 * finished event closes the activity through invokeFinishWithSuccess. Unlike LoginAndBindCallback,
 * it sets no authorization flags.
 */
package unnamed;

import com.iflytek.ui.LoginAndBindActivity;

/**
 * Login result listener for LoginAndBindActivity
 * @ClassName: LoginAndBindListener
 */
public class LoginAndBindListener implements LoginResultListener {

    final LoginAndBindActivity activity;

    public LoginAndBindListener(LoginAndBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult (LoginResult result) {
        LoginAndBindActivity.dispatchAuthResult (activity, result);
    }

    @Override
    public void onFinished () {
        LoginAndBindActivity.invokeFinishWithSuccess (activity);
    }

}
