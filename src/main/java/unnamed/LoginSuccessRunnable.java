/*
 * Dismisses the login progress dialog and then shows a short success toast. The text is
 * authorize_success for login types 1 and 3, and login_success for any other type.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.LoginAndBindActivity;

/**
 * Dismisses the progress dialog and shows the login success tip
 * @ClassName: LoginSuccessRunnable
 */
public class LoginSuccessRunnable implements Runnable {

    final LoginAndBindActivity activity;

    public LoginSuccessRunnable(LoginAndBindActivity activity) {
        this.activity = activity;
    }

    public void run () {
        LoginAndBindActivity.invokeDismissProgressDialog (activity);
        String tip = activity.getString (R.string.login_success);
        if (LoginAndBindActivity.getLoginType (activity) == 1
                || LoginAndBindActivity.getLoginType (activity) == 3) {
            tip = activity.getString (R.string.authorize_success);
        }
        Toast.makeText (activity, tip, Toast.LENGTH_SHORT).show ();
    }
}
