/*
 * After a failed load-more request, clears the helper's loading-more flag, dismisses its dialog
 * and shows a retry-later network toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Shows network error after load-more request fails.
 */
public class NetworkErrorTask implements Runnable {
    final AnchorListDialogHelper helper;

    public NetworkErrorTask(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void run() {
        // Same reset order as LoadedResultTask, so the dialog is gone before the toast appears.
        AnchorListDialogHelper.setLoadingMore(helper, false);
        AnchorListDialogHelper.dismissDialogFrom(helper);
        Toast.makeText(AnchorListDialogHelper.getActivity(helper), AnchorListDialogHelper.getActivity(helper).getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
