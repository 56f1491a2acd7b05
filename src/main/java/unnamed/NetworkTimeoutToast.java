/*
 * Runnable that, when run, shows the network_timeout string resource as a short toast in the
 * context of the account screen it holds.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.AccountManagementActivity;

public class NetworkTimeoutToast implements Runnable {
    final AccountManagementActivity activity;

    public NetworkTimeoutToast(AccountManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, R.string.network_timeout, Toast.LENGTH_SHORT).show();
    }
}
