/*
 * Adapts SmsLoginCallback events to a PhoneLoginDialog. onStart shows the dialog's progress dialog
 * and onFailure hides it. onLoginSuccess hides it and forwards the result to the dialog's
 * LoginResultListener. onLoginResult also dismisses the dialog, tells the listener the flow has
 * finished, and clears CallerInputDialog.lastPhone.
 */
package unnamed;

import com.iflytek.control.dialog.PhoneLoginDialog;

// 电话登录回调
public class PhoneLoginCallback implements SmsLoginCallback {

    final PhoneLoginDialog dialog;

    private PhoneLoginCallback(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Public entry point. The marker argument is ignored and only selects this overload.
     */
    public PhoneLoginCallback(PhoneLoginDialog dialog, SyntheticAccessMarker access) {
        this(dialog);
    }

    @Override
    public void onStart() {
        PhoneLoginDialog.showProgressDialogFor(this.dialog, TimeoutProgressDialog.getDefaultTimeout(), true, 1);
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
        if (PhoneLoginDialog.getListener(this.dialog) != null) {
            PhoneLoginDialog.getListener(this.dialog).onResult(result);
        }
    }

    @Override
    public void onLoginResult(LoginResult loginResult, String voiceCode) {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
        this.dialog.dismiss();
        if (PhoneLoginDialog.getListener(this.dialog) != null) {
            PhoneLoginDialog.getListener(this.dialog).onFinished();
        }
        CallerInputDialog.lastPhone = null;
    }

    @Override
    public void onFailure() {
        PhoneLoginDialog.hideProgressDialog(this.dialog);
    }
}
