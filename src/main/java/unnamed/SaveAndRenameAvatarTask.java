/*
 * After an avatar request, closes the loading dialog and reads the activity's stored result. A
 * null result goes to onError(-1) and a failure shows its return code. A success adds the returned
 * user info to the account, saves the account, then moves the file at the icon path resolved with
 * true over the path resolved with false and the user's business name.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.MyCenterActivity;

import java.io.File;
import java.io.IOException;

public class SaveAndRenameAvatarTask implements Runnable {

    final MyCenterActivity activity;

    public SaveAndRenameAvatarTask(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoadingDialog();
        if (MyCenterActivity.getXmlResult(this.activity) == null) {
            this.activity.onError(-1);
        } else {
            if (MyCenterActivity.getXmlResult(this.activity).isSuccess()) {
                Toast.makeText(this.activity, "成功", Toast.LENGTH_SHORT).show();
                AppConfig user = AccountSession.getInstance().getAccount();
                user.addUserBusiness(MyCenterActivity.getXmlResult(this.activity).getUserInfo());
                try {
                    AppConfig.saveConfig(this.activity, user);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String path = MyCenterActivity.resolveIconPath(this.activity, false, user.getUserBusinessName());
                File file = new File(path);
                // The existing target is deleted first, so the rename does not depend on replacing
                // an existing destination.
                if (file.exists()) {
                    file.delete();
                }
                new File(MyCenterActivity.resolveIconPath(this.activity, true, null)).renameTo(file);
            } else {
                Toast.makeText(this.activity, MyCenterActivity.getXmlResult(this.activity).getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
