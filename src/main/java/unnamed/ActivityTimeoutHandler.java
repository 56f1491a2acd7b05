package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.CustomBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Forwards timeout messages to the activity if it is still alive
 */
public class ActivityTimeoutHandler extends Handler {

    /**
     * Held weakly, so a pending message does not keep a finished activity alive.
     */
    private WeakReference activityRef;

    public ActivityTimeoutHandler(CustomBaseActivity activity) {
        activityRef = new WeakReference (activity);
    }

    @Override
    public void handleMessage (Message msg) {
        super.handleMessage (msg);
        CustomBaseActivity activity = (CustomBaseActivity) activityRef.get ();
        // Messages that arrive after the activity is collected are dropped silently.
        if (activity != null) {
            activity.onTimeout (null, msg.what);
        }
    }
}
