/*
 * Refreshes the audio list after its contents change. It builds the list if no adapter exists, and
 * otherwise redraws and scrolls to the top. It then shows the list or the empty view depending on
 * whether any items remain.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class RefreshListRunnable implements Runnable {
    final CreateAudioRingActivity activity;
    public RefreshListRunnable(CreateAudioRingActivity activity) {
        this.activity = activity;
    }
    public void run() {
        if (CreateAudioRingActivity.getAudioAdapter(activity) == null) {
            CreateAudioRingActivity.showAudioList(activity);
        } else {
            CreateAudioRingActivity.getAudioAdapter(activity).notifyDataSetChanged();
            CreateAudioRingActivity.getAudioListView(activity).setSelection(0);
        }
        if (CreateAudioRingActivity.getAudioItems(activity) != null && ! CreateAudioRingActivity.getAudioItems(activity).isEmpty()) {
            // A non-empty item list is also handed to the CityCache singleton; an empty list
            // leaves the cache untouched.
            CityCache.getInstance().setCities(CreateAudioRingActivity.getAudioItems(activity));
            CreateAudioRingActivity.getEmptyView(activity).setVisibility(View.GONE);
            CreateAudioRingActivity.getAudioListView(activity).setVisibility(View.VISIBLE);
        } else {
            // Null is treated the same as empty here.
            CreateAudioRingActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            CreateAudioRingActivity.getAudioListView(activity).setVisibility(View.GONE);
        }
    }
}
