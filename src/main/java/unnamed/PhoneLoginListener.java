/*
 * Runs a phone login for a PhoneLoginDialog through LoginManager and reacts to the outcome.
 * Progress is shown on start and hidden on each result or failure. A success whose return
 * description is "2108" opens a ConfirmDialog with this object as its callback; confirming it
 * retries the login with region code "2" if the account session allows. Other successes show the
 * return code as a toast and cancel the dialog's callback. onLoginResult dismisses the dialog and
 * confirms its callback. Both onLoginResult and onCancel clear CallerInputDialog.lastPhone.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.shring.R;

// 电话登录结果监听
public class PhoneLoginListener implements LoginManagerCallback, ConfirmDialogCallback {

    final PhoneLoginDialog dialog;

    private PhoneLoginListener(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    public PhoneLoginListener(PhoneLoginDialog dialog, SyntheticAccessMarker access) {
        this(dialog);
    }

    @Override
    public void onConfirm() {
        AppConfig session = AccountSession.getInstance().getAccount();
        // No retry happens without an account session or when its ring flag is disabled. The
        // region code is stored on the dialog first because the login call reads it back from
        // there.
        if (null != session && !session.isRingDisabled()) {
            PhoneLoginDialog.setRegionCode(dialog, "2");
            // A new listener handles the retry, so its own callbacks drive the progress dialog and
            // any further confirm prompt.
            LoginManager.getInstance().login(PhoneLoginDialog.getContext(this.dialog), session.getCustomerCode(),
                    PhoneLoginDialog.getRandomCode(this.dialog), "1",
                    PhoneLoginDialog.getPhoneNumber(this.dialog),
                    null, null, PhoneLoginDialog.getRegionCode(this.dialog), new PhoneLoginListener(this.dialog));
        }
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
        String code = null;
        if (result != null) {
            code = result.getReturnDesc();
        }
        if (code != null && "2108".equals(code)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(PhoneLoginDialog.getContext(this.dialog),
                    PhoneLoginDialog.getContext(this.dialog).getString(R.string.app_name),
                    result.getReturnCode());
            confirmDialog.setCallback(this);
            confirmDialog.show();
        } else {
            if (result != null) {
                Toast.makeText(PhoneLoginDialog.getContext(this.dialog), result.getReturnCode(), Toast.LENGTH_LONG).show();
            }
            if (PhoneLoginDialog.getCallback(this.dialog) != null) {
                PhoneLoginDialog.getCallback(this.dialog).onCancel();
            }
        }
    }

    @Override
    public void onLoginResult(LoginResult result, String verifyToken) {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
        this.dialog.dismiss();
        if (PhoneLoginDialog.getCallback(this.dialog) != null) {
            PhoneLoginDialog.getCallback(this.dialog).onConfirm();
        }
        CallerInputDialog.lastPhone = null;
    }

    @Override
    public void onCancel() {
        CallerInputDialog.lastPhone = null;
    }

    @Override
    public void onStart() {
        PhoneLoginDialog.showProgressDialogFor(this.dialog, TimeoutProgressDialog.getDefaultTimeout(), true, 1);
    }

    @Override
    public void onFailure() {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
    }
}
