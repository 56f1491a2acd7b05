/*
 * Item click listener for the sound-effect list: it looks up the clicked effect in the adapter,
 * wraps its audio URL in an asset play item stored on the activity, and plays that item through
 * the activity's player.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ui.CreateRecordActivity;

public class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final CreateRecordActivity activity;
    final SoundListAdapter adapter;

    public RecordItemClickListener(CreateRecordActivity activity, SoundListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Nothing happens until page views and a player both exist, and nothing happens while the
        // activity's state is 3.
        if (CreateRecordActivity.getPageViews(this.activity) != null && this.activity.getPlayer() != null) {
            if (CreateRecordActivity.getState(this.activity) != 3) {
                SoundEffect effect = (SoundEffect)this.adapter.getItem(position);
                CreateRecordActivity.setEffectPlayback(this.activity, new AssetsPlayItem(this.activity, effect.getAudioUrl()));
                this.activity.getPlayer().play(CreateRecordActivity.getEffectPlayback(this.activity));
            }

        }
    }
}
