/*
 * Runnable that routes an API result to an account-screen handler chosen by the request code it
 * was built with.
 */
package unnamed;

import com.iflytek.ui.AccountManagementActivity;

public class AccountManagementDispatchTask implements Runnable {
    final AccountManagementActivity activity;
    final int code;
    final ApiResult response;

    public AccountManagementDispatchTask(AccountManagementActivity activity, int code, ApiResult response) {
        this.activity = activity;
        this.code = code;
        this.response = response;
    }

    @Override
    public void run() {
        // Code 94 goes to the nickname handler, 95 to the user-info handler and 104 to the
        // business intro; any other code is silently dropped.
        if (this.code == 94) {
            AccountManagementActivity.handleNicknameResponse(this.activity, this.response);
        } else if (this.code == 95) {
            AccountManagementActivity.handleUserInfoResponse(this.activity, this.response);
        } else if (104 == this.code) {
            AccountManagementActivity.showBusinessIntro(this.activity, this.response);
        }
    }
}
