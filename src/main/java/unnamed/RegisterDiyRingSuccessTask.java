/*
 * Runnable that records a successful DIY ring registration. It marks the returned user info as
 * having DIY ring, stores it in the shared session account and saves the config. It then shows a
 * toast, sets the screen's DIY state to 2, refreshes its DIY status and logs a statistics event.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.AccountManagementActivity;

import java.io.IOException;

public class RegisterDiyRingSuccessTask implements Runnable {
    final AccountManagementActivity activity;
    final ApiResult response;

    public RegisterDiyRingSuccessTask(AccountManagementActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        AppConfig mAccount = AccountSession.getInstance().getAccount();
        // The response must be a UserResult; any other type makes this cast throw.
        UserResult userResult = (UserResult) this.response;
        UserRingProfile userInfo = userResult.getUserInfo();
        if (userInfo != null) {
            RingStatusUserInfo info = userInfo.getUserInfo();
            if (info != null) {
                info.setDiyRingStatusFlag(true);
            }
        }
        // The user info is stored even when null; only the flag update is skipped when a part is
        // null.
        mAccount.setUserBusiness(userInfo);
        try {
            AppConfig.saveConfig(this.activity, mAccount);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Object[] objArr = new Object[1];
        objArr[0] = this.activity.getString(R.string.business_name);
        String strTips = String.format(this.activity.getString(R.string.open_diyring_sucess), objArr);
        Toast.makeText(this.activity, strTips, Toast.LENGTH_SHORT).show();
        AccountManagementActivity.setDiyState(this.activity, 2);
        AccountManagementActivity.refreshDiyStatus(this.activity, mAccount);
        StatisticsUtil.onEvent(this.activity, "register_diyring_success");
    }
}
