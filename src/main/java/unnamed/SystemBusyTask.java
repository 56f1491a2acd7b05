/*
 * Undoes the on-screen set-ring download state and then always shows the system-busy string as a
 * long toast. With a pending set-ring target, index -1 resets the set-ring progress; any other
 * index resets the list adapter to mode 0 with zero progress when the target matches the shown
 * list.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

public class SystemBusyTask
        implements Runnable {

    @Override
    public void run() {
        String s;
        if (FineRingActivity.getSetRingTarget(activity) != null) {
            int i = FineRingActivity.getSetRingTarget(activity).index;
            int j = FineRingActivity.getSetRingTarget(activity).kind;
            if (i == -1) {
                FineRingActivity.resetSetRingProgress(activity);
            } else if (FineRingActivity.getCategoryList(activity) != null && FineRingActivity.getSelectedCategory(activity) != null) {
                // k is the selected category's position, or -1 from indexOf when it is not in the
                // list.
                int k = FineRingActivity.getCategoryList(activity).indexOf(FineRingActivity.getSelectedCategory(activity));
                // Either index -2 while the list is in search mode, or the target index equal to k
                // while it is not; any other case leaves the adapter unchanged.
                if (i == -2 && FineRingActivity.getRingListAdapter(activity).isSearchMode() || k == i && !FineRingActivity.getRingListAdapter(activity).isSearchMode()) {
                    FineRingActivity.getRingListAdapter(activity).setDownloadProgress(0, 0);
                    FineRingActivity.getRingListAdapter(activity).setMode(0);
                }
            }
        }
        s = activity.getString(R.string.system_busy);
        Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
    }

    final FineRingActivity activity;

    public SystemBusyTask(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
