package unnamed;

import android.view.View;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

/**
 * Handles a network error. For search (150) it also clears the loading-more flag and hides the
 * load-more footer, so paging can be requested again.
 */
public class FineRingNetworkErrorTask
        implements Runnable {

    @Override
    public void run() {
        if (what == 150) {
            FineRingActivity.setSearchLoading(activity, false);
            FineRingActivity.getLoadMoreView(activity).setVisibility(View.GONE);
        }
        activity.dismissLoadingDialog();
        FineRingActivity.hideLoadingView(activity);
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }

    final FineRingActivity activity;
    final int what;

    public FineRingNetworkErrorTask(FineRingActivity finerings, int i) {
        super();
        activity = finerings;
        what = i;
    }
}
