/*
 * Runnable that refreshes the account screen's bind info list through its adapter, then shows the
 * launch_success message as a long toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.AccountManagementActivity;

public class LaunchSuccessTask implements Runnable {
    final AccountManagementActivity activity;

    public LaunchSuccessTask(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountManagementActivity.getBindInfoAdapter(this.activity).notifyDataSetChanged();
        Toast.makeText(this.activity, this.activity.getString(R.string.launch_success), Toast.LENGTH_LONG).show();
    }
}
