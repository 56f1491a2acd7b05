/*
 * Shows a toast for a failed login or authorization, choosing the text when run.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.LoginAndBindActivity;

/**
 * Shows the login failure tip
 * @ClassName: LoginFailureRunnable
 */
public class LoginFailureRunnable implements Runnable {

    final LoginAndBindActivity activity;

    final LoginResult response;

    public LoginFailureRunnable(LoginAndBindActivity activity, LoginResult response) {
        this.activity = activity;
        this.response = response;
    }

    public void run () {
        // The text is login_failed by default and authorize_failed when the login type is 1 or 3.
        // A non-null response's return code overrides both, so the login type only matters when
        // the response is null.
        String tip = activity.getString (R.string.login_failed);
        if (LoginAndBindActivity.getLoginType (activity) == 1
                || LoginAndBindActivity.getLoginType (activity) == 3) {
            tip = activity.getString (R.string.authorize_failed);
        }
        if (response != null) {
            tip = response.getReturnCode ();
        }
        Toast.makeText (activity, tip, Toast.LENGTH_SHORT).show ();
    }
}
