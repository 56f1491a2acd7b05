/*
 * Reads and updates one FineRingActivity's set-ring state through its static accessors. run does
 * nothing unless a set-ring task exists and carries a FineRingEntry tag. The entry's index then
 * picks the path: -1 is the standalone progress display, matching FineRingSetRingtoneTask. Any
 * other index takes the list path, and the list changes only if the entry still matches what is
 * shown.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Runs once a set-ring task holds an entry. It raises the download count, refreshes the list, then
 * either applies the ringtone or asks for a type.
 */
public class FineRingSetRingCompleteTask
        implements Runnable {

    @Override
    public void run() {
        if (FineRingActivity.getSetRingTask(activity) != null && FineRingActivity.getSetRingTask(activity).getTag() != null) {
            if (FineRingActivity.getSelectedRing(activity) != null) {
                // Counted before the list refresh so the redrawn rows show the new count.
                FineRingActivity.getSelectedRing(activity).incrementDownloadCount();
            }
            if (FineRingActivity.getRingListAdapter(activity) != null) {
                FineRingActivity.getRingListAdapter(activity).notifyDataSetChanged();
            }
            FineRingEntry fineringentry = (FineRingEntry) FineRingActivity.getSetRingTask(activity).getTag();
            if (fineringentry.index == -1) {
                // A pending type of "0" opens the type chooser instead of applying. Any other
                // value applies immediately and resets the standalone progress.
                if ("0".equalsIgnoreCase(FineRingActivity.getPendingSetType(activity))) {
                    FineRingActivity.showDownloadComplete(activity);
                } else {
                    // A null pending type is not "0", so it also lands here and is applied.
                    FineRingActivity.setRingAs(activity, FineRingActivity.getSetRingTask(activity), FineRingActivity.getPendingSetType(activity));
                    FineRingActivity.resetSetRingProgress(activity);
                }
            } else if (FineRingActivity.getCategoryList(activity) != null && FineRingActivity.getSelectedCategory(activity) != null && (FineRingActivity.getCategoryList(activity).indexOf(FineRingActivity.getSelectedCategory(activity)) == fineringentry.index && !FineRingActivity.getRingListAdapter(activity).isSearchMode() || fineringentry.index == -2 && FineRingActivity.getRingListAdapter(activity).isSearchMode())) {
                // Reached when the entry's index equals the selected category's position in the
                // category list outside search mode, or is -2 in search mode. For example, index 2
                // matches when the third category is selected; otherwise the completion is
                // ignored.
                if ("0".equalsIgnoreCase(FineRingActivity.getPendingSetType(activity))) {
                    FineRingActivity.getRingListAdapter(activity).setMode(3);
                } else {
                    // Unlike the standalone path, the type comes from the adapter's getSetType
                    // rather than the pending type, and mode 0 follows.
                    FineRingActivity.setRingAs(activity, FineRingActivity.getSetRingTask(activity), FineRingActivity.getRingListAdapter(activity).getSetType());
                    FineRingActivity.getRingListAdapter(activity).setMode(0);
                }
            }
        }
    }

    final FineRingActivity activity;

    public FineRingSetRingCompleteTask(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
