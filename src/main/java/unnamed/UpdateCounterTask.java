/*
 * Pushes one download progress report (start of end) for the pending set-ring target to the
 * screen. A shared counter cycles 0 to 4 and advances once per call, so most targets are redrawn
 * only when it is 0, every fifth call, or when start equals end. The target's index picks the
 * place: -1 the progress text, the selected category's position the list adapter, and -2 the list
 * in search mode.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

public class UpdateCounterTask implements Runnable {

    @Override
    public void run() {
        if (FineRingActivity.getSetRingTarget(activity) == null) {
            // No pending target: returns without touching the counter.
            return;
        }
        int i = FineRingActivity.getSetRingTarget(activity).index;
        int j = FineRingActivity.getSetRingTarget(activity).kind;
        // Example: counters 0, 1, 2, 3, 4 then 0 again mean the text changes on the first and
        // sixth calls, unless start == end forces it. Otherwise an index of -1 falls through to
        // the list checks below.
        if (i == -1 && (FineRingActivity.getProgressCounter(activity) == 0 || start == end)) {
            FineRingActivity.getProgressText(activity).setText(FineRingActivity.formatProgress(start, end));
            FineRingActivity.setProgressCounter(activity, (FineRingActivity.getProgressCounter(activity) + 1) % 5);
            return;
        }
        if (FineRingActivity.getCategoryList(activity) == null || FineRingActivity.getSelectedCategory(activity) == null) {
            FineRingActivity.setProgressCounter(activity, (FineRingActivity.getProgressCounter(activity) + 1) % 5);
            return;
        }
        // indexOf returns -1 when the selected category is absent from the list.
        int k = FineRingActivity.getCategoryList(activity).indexOf(FineRingActivity.getSelectedCategory(activity));
        if (k == i && FineRingActivity.getRingListAdapter(activity) != null && (FineRingActivity.getProgressCounter(activity) == 0 || start == end)) {
            FineRingActivity.getRingListAdapter(activity).setMode(1);
            FineRingActivity.getRingListAdapter(activity).setDownloadProgress(start, end);
        } else if (i == -2 && FineRingActivity.getRingListAdapter(activity).isSearchMode()) {
            FineRingActivity.getRingListAdapter(activity).setMode(1);
            FineRingActivity.getRingListAdapter(activity).setDownloadProgress(start, end);
        }
        // Reached on every path after the early returns, so the counter advances exactly once per
        // call.
        FineRingActivity.setProgressCounter(activity, (FineRingActivity.getProgressCounter(activity) + 1) % 5);
    }

    final FineRingActivity activity;
    final int start;
    /**
     * start and end are passed unchanged to formatProgress and setDownloadProgress.
     */
    final int end;

    public UpdateCounterTask(FineRingActivity finerings, int i, int j) {
        super();
        activity = finerings;
        start = i;
        end = j;
    }
}
