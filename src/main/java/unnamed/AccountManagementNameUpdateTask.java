/*
 * Runnable that copies the account screen's current nickname value into its nickname text view,
 * reading both through the activity's static accessors when it runs.
 */
package unnamed;

import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementNameUpdateTask implements Runnable {
    final AccountManagementActivity activity;

    public AccountManagementNameUpdateTask(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountManagementActivity.getNicknameView(this.activity).setText(AccountManagementActivity.getNickname(this.activity));
    }
}
