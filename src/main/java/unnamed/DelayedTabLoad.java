/*
 * Runnable that, when run, reports a failed request to the tab activity's onRequestFailed with the
 * captured text and position, so that call can be handed to a thread or handler.
 */
package unnamed;

import com.iflytek.ui.BaseScriptTabActivity;

public class DelayedTabLoad implements Runnable {

    final BaseScriptTabActivity activity;
    final String text;
    final int position;

    public DelayedTabLoad(BaseScriptTabActivity activity, String text, int position) {
        this.activity = activity;
        this.text = text;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.onRequestFailed(this.text, this.position);
    }
}
