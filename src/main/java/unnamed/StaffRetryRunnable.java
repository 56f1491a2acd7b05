package unnamed;

import android.widget.AbsListView.OnScrollListener;

import com.iflytek.ui.sh.staff.StaffManagementActivity;

/**
 * Changes the letter overlay's display state, but only while the list is idle.
 */
public class StaffRetryRunnable implements Runnable {
    final StaffManagementActivity activity;

    private StaffRetryRunnable(StaffManagementActivity activity) {
        this.activity = activity;
    }

    public StaffRetryRunnable(StaffManagementActivity activity, StaffSubmitCallback callback) {
        this(activity);
    }

    @Override
    public void run() {
        // The state is not changed while the list is scrolling or flinging.
        if (StaffManagementActivity.getScrollState(activity) == OnScrollListener.SCROLL_STATE_IDLE) {
            StaffManagementActivity.getLetterOverlay(activity).setTipVisibility(4);
        }
    }
}
