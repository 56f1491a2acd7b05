/*
 * Holds an activity and a string until run() is called, so the toast appears wherever and whenever
 * the runnable is executed.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Shows text as a short toast.
 */
public class ShowMessageTask
        implements Runnable {

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    final FineRingActivity activity;
    final String text;

    public ShowMessageTask(FineRingActivity finerings, String s) {
        super();
        activity = finerings;
        text = s;
    }
}
