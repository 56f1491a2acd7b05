/*
 * Runnable that asks the activity to load more texts, so the call can be posted or scheduled as a
 * task.
 */
package unnamed;

import com.iflytek.ui.ReferenceTextActivity;

public class ReferenceTextRefreshTask implements Runnable {

    final ReferenceTextActivity activity;

    public ReferenceTextRefreshTask(ReferenceTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ReferenceTextActivity.loadMoreTexts(activity);
    }
}
