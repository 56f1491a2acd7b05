package unnamed;

import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Shows the return code as a long toast, shares the set ring with the result's
 * share URL, and raises the selected ring's download count.
 */
public class ColorRingSetSuccessTask
        implements Runnable {

    @Override
    public void run() {
        Toast.makeText(activity, result.getReturnCode(), Toast.LENGTH_LONG).show();
        // result must be a ShareUrlResponse, or the cast throws.
        FineRingActivity.shareSetRing(activity, FineRingActivity.getDescription(activity, (ShareUrlResponse) result));
        if (FineRingActivity.getSelectedRing(activity) != null) {
            FineRingActivity.getSelectedRing(activity).incrementDownloadCount();
            if (FineRingActivity.getRingListAdapter(activity) != null) {
                FineRingActivity.getRingListAdapter(activity).notifyDataSetChanged();
            }
        }
    }

    final FineRingActivity activity;
    final ApiResult result;

    public ColorRingSetSuccessTask(FineRingActivity finerings, ApiResult apiresult) {
        super();
        activity = finerings;
        result = apiresult;
    }
}
