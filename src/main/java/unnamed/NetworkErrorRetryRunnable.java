/*
 * Runnable that shows the same network_exception_retry_later toast as NetworkErrorToastRunnable,
 * but first calls the activity's dismissLoadingDialog.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

/**
 * Dismisses the loading dialog and shows the network error tip
 */
public class NetworkErrorRetryRunnable implements Runnable {

    final CustomBaseActivity activity;

    public NetworkErrorRetryRunnable(CustomBaseActivity activity) {
        this.activity = activity;
    }

    public void run () {
        activity.dismissLoadingDialog ();
        Toast.makeText (activity,
                activity.getString (R.string.network_exception_retry_later), Toast.LENGTH_SHORT)
                .show ();
    }
}
