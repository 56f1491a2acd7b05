/*
 * Confirm-dialog callback for the login activity: cancelling resets the login state and then
 * closes the activity, while confirming only closes it.
 */
package unnamed;

import com.iflytek.ui.ClientLoginActivity;

public class LoginDialogListener implements ConfirmDialogCallback {

    final ClientLoginActivity activity;

    public LoginDialogListener(ClientLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        ClientLoginActivity.resetLogin(this.activity);
        this.activity.finish();
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
}
