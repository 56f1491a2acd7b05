/*
 * Runnable that shows a short toast with the get-password-failed string resource over the login
 * activity; it holds no response, so the message is fixed.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ClientLoginActivity;

public class LoginPasswordFailedToast implements Runnable {

    final ClientLoginActivity activity;

    public LoginPasswordFailedToast(ClientLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.activity.getString(R.string.get_password_failed), Toast.LENGTH_SHORT).show();
    }
}
