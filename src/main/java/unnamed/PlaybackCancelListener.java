/*
 * When the wait dialog is cancelled, stops the helper's player service and clears the playing
 * source. It then updates the playing view and the adapter's selected row.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Stops playback when the wait dialog is cancelled.
 */
public class PlaybackCancelListener implements DialogInterface.OnCancelListener {
    final AnchorListDialogHelper helper;

    public PlaybackCancelListener(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        PlayerService service = AnchorListDialogHelper.getPlayerServiceFrom(helper);
        // With no player service, nothing is reset and the views keep their old state.
        if (service != null) {
            service.stop();
            AnchorListDialogHelper.setPlayingSource(helper, (MediaSource) null);
            AnchorListDialogHelper.updatePlayingView(helper);
            // The state is read after stop(), so the selected row reflects the stopped player.
            AnchorListDialogHelper.getAnchorListAdapter(helper).setSelected(AnchorListDialogHelper.getPlayingIndex(helper), service.getState());
        }
    }
}
