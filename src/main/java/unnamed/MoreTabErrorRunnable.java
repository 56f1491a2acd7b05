/*
 * Runnable that dismisses the host group's progress dialog and then shows
 * network_exception_retry_later as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.MoreTabActivity;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * Dismisses the progress dialog and shows the network error tip
 * @ClassName: MoreTabErrorRunnable
 */
public class MoreTabErrorRunnable implements Runnable {

    final MoreTabActivity activity;

    public MoreTabErrorRunnable(MoreTabActivity activity) {
        this.activity = activity;
    }

    public void run () {
        ((VoiceShowFrameworkActivityGroup) activity.getHostActivity ()).dismissProgress ();
        // The toast uses the host activity as its context, while the text is read through the tab
        // activity.
        Toast.makeText (activity.getHostActivity (),
                activity.getString (R.string.network_exception_retry_later), Toast.LENGTH_SHORT)
                .show ();
    }
}
