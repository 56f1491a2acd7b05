package unnamed;

import android.widget.AbsListView.OnScrollListener;

import com.iflytek.ui.sh.staff.StaffManagementActivity;

/**
 * Changes the letter overlay's display state, but only while the list is idle.
 */
public class StaffIndexTipHideRunnable implements Runnable {
    final StaffManagementActivity activity;

    private StaffIndexTipHideRunnable(StaffManagementActivity activity) {
        this.activity = activity;
    }

    public StaffIndexTipHideRunnable(StaffManagementActivity activity, StaffSubmitCallback callback) {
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
