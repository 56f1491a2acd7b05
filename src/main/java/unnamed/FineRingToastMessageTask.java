/*
 * Captures an activity and a message at construction, and run makes and shows the toast. The
 * caller picks the thread through where it runs the task.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Shows text as a short toast.
 */
public class FineRingToastMessageTask
        implements Runnable {

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    final FineRingActivity activity;
    final String text;

    public FineRingToastMessageTask(FineRingActivity finerings, String s) {
        super();
        activity = finerings;
        text = s;
    }
}
