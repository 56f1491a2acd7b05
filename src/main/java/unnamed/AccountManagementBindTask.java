/*
 * Runnable that finishes a business-binding request on the account screen. It first closes the
 * loading dialog, then reads the business result stored on the screen. On success it shows a
 * toast, adds the returned user info to the shared session account, saves the config and replaces
 * the kept business icon file with the newly fetched one. On failure it shows the result's return
 * code as a toast.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.ui.AccountManagementActivity;

import java.io.File;
import java.io.IOException;

public class AccountManagementBindTask implements Runnable {
    final AccountManagementActivity activity;

    public AccountManagementBindTask(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        if (AccountManagementActivity.getBusinessIntro(this.activity) != null) {
            if (AccountManagementActivity.getBusinessIntro(this.activity).isSuccess()) {
                Toast.makeText(this.activity, "成功", Toast.LENGTH_SHORT).show();
                AppConfig account = AccountSession.getInstance().getAccount();
                account.addUserBusiness(AccountManagementActivity.getBusinessIntro(this.activity).getUserInfo());
                try {
                    AppConfig.saveConfig(this.activity, account);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // buildIconUrl with false and the account's business name gives the kept icon
                // path; deleting it first frees that path so the file built with true and a null
                // name can be renamed onto it.
                File oldIconFile = new File(AccountManagementActivity.buildIconUrl(this.activity, false, account.getUserBusinessName()));
                if (oldIconFile.exists()) {
                    oldIconFile.delete();
                }
                new File(AccountManagementActivity.buildIconUrl(this.activity, true, null)).renameTo(oldIconFile);
                return;
            }
            Toast.makeText(this.activity, AccountManagementActivity.getBusinessIntro(this.activity).getReturnCode(), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.setResult(Activity.RESULT_OK);
    }
}
