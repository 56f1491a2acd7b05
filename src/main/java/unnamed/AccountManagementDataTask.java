/*
 * Runnable that captures the account screen and an API result and, when run, passes both to that
 * screen's static onRegistrationResult handler.
 */
package unnamed;

import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementDataTask implements Runnable {
    final AccountManagementActivity activity;
    final ApiResult response;

    public AccountManagementDataTask(AccountManagementActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        AccountManagementActivity.onRegistrationResult(this.activity, this.response);
    }
}
