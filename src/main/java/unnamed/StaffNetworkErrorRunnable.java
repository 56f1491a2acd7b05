/*
 * Posted to the UI thread after a failed staff request: closes the activity's loading dialog, then
 * shows a long retry-later network toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.staff.StaffManagementActivity;

class StaffNetworkErrorRunnable implements Runnable {
    final StaffHttpCallback owner;

    StaffNetworkErrorRunnable(final StaffHttpCallback owner) {
        this.owner = owner;
    }

    public void run() {

        owner.activity.dismissLoadingDialog();

        Toast.makeText(owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
                .show();
    }
}
