/*
 * Dialog cancel listener that resets the login activity's login state whenever the dialog is
 * cancelled; the dialog argument itself is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.ClientLoginActivity;

public class LoginCancelListener implements DialogInterface.OnCancelListener {

    final ClientLoginActivity activity;

    public LoginCancelListener(ClientLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ClientLoginActivity.resetLogin(this.activity);
    }
}
