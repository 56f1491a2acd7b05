/*
 * Adds one item to the activity's audio list when run, then either builds the list view or redraws
 * the existing adapter and scrolls to the new last row.
 */
package unnamed;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class AddItemRunnable implements Runnable {
    final CreateAudioRingActivity activity;
    final SearchableItem item;
    public AddItemRunnable(CreateAudioRingActivity activity, SearchableItem item) {
        this.activity = activity;
        this.item = item;
    }
    public void run () {
        CreateAudioRingActivity.getAudioItems(activity).add(item);
        // With no adapter there is nothing to notify, so showAudioList is called instead of
        // notifyDataSetChanged.
        if (CreateAudioRingActivity.getAudioAdapter(activity) == null) {
            CreateAudioRingActivity.showAudioList(activity);
        } else {
            CreateAudioRingActivity.getAudioAdapter(activity).notifyDataSetChanged();
            int size = CreateAudioRingActivity.getAudioItems(activity).size();
            if (size > 0) {
                CreateAudioRingActivity.getAudioListView(activity).setSelection(size - 1);
            }
        }
    }
}
