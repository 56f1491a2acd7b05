/*
 * Dialog cancel listener that, when the dialog is cancelled, tells the account screen's share
 * invoker to cancel the bind.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.AccountManagementActivity;

public class BindCancelListener implements DialogInterface.OnCancelListener {
    final AccountManagementActivity activity;

    public BindCancelListener(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AccountManagementActivity.getShareInvoker(this.activity).cancelBind();
    }
}
