/*
 * Runnable that only shows network_exception_retry_later as a short toast on the activity. It
 * leaves any loading dialog open, unlike NetworkErrorRetryRunnable.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

/**
 * Shows the network error tip
 */
public class NetworkErrorToastRunnable implements Runnable {

    final CustomBaseActivity activity;

    public NetworkErrorToastRunnable(CustomBaseActivity activity) {
        this.activity = activity;
    }

    public void run () {
        Toast.makeText (activity,
                activity.getString (R.string.network_exception_retry_later), Toast.LENGTH_SHORT)
                .show ();
    }
}
