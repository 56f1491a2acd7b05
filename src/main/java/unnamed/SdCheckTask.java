/*
 * Undoes the on-screen set-ring download state and then always toasts the please-check-sd string.
 * With a pending set-ring target, index -1 resets the set-ring progress; any other index clears
 * the list adapter's download progress and returns it to mode 0 only when the target matches what
 * the list shows.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

public class SdCheckTask
        implements Runnable {

    @Override
    public void run() {
        if (FineRingActivity.getSetRingTarget(activity) != null) {
            int i = FineRingActivity.getSetRingTarget(activity).index;
            int j = FineRingActivity.getSetRingTarget(activity).kind;
            if (i == -1) {
                FineRingActivity.resetSetRingProgress(activity);
            } else if (FineRingActivity.getCategoryList(activity) != null && FineRingActivity.getSelectedCategory(activity) != null && (FineRingActivity.getCategoryList(activity).indexOf(FineRingActivity.getSelectedCategory(activity)) == i && !FineRingActivity.getRingListAdapter(activity).isSearchMode() || i == -2 && FineRingActivity.getRingListAdapter(activity).isSearchMode())) {
                FineRingActivity.getRingListAdapter(activity).setDownloadProgress(0, 0);
                FineRingActivity.getRingListAdapter(activity).setMode(0);
            }
        }
        Toast.makeText(activity, R.string.please_check_sd, Toast.LENGTH_SHORT).show();
    }

    final FineRingActivity activity;

    public SdCheckTask(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
