/*
 * Runnable that shows a short toast built from the launch_failed string, formatted with the
 * account screen's current bind id as its single argument.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.AccountManagementActivity;

public class LaunchFailureTask implements Runnable {
    final AccountManagementActivity activity;

    public LaunchFailureTask(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, String.format(this.activity.getString(R.string.launch_failed), new Object[]{AccountManagementActivity.getCurrentBindId(this.activity)}), Toast.LENGTH_SHORT).show();
    }
}
