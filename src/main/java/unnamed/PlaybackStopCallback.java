/*
 * On dismiss, cancels the helper's pending request and the current load in each of three shared
 * adapters. It then stops the player only when the item it plays matches the helper's playing
 * source.
 */
package unnamed;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Clean up dialog helper resources after playback dismiss.
 */
public class PlaybackStopCallback implements GridDismissListener {
    final AnchorListDialogHelper helper;

    public PlaybackStopCallback(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onDismiss() {
        AnchorListDialogHelper.cancelRequestFrom(helper);
        // The adapters come from static getters and any of them may be null, so each is checked
        // before cancelCurrent().
        if (AnchorListDialogHelper.getAnchorAdapter() != null) {
            AnchorListDialogHelper.getAnchorAdapter().cancelCurrent();
        }
        if (AnchorListDialogHelper.getDisplayAdapter() != null) {
            AnchorListDialogHelper.getDisplayAdapter().cancelCurrent();
        }
        if (AnchorListDialogHelper.getMainPicAdapter() != null) {
            AnchorListDialogHelper.getMainPicAdapter().cancelCurrent();
        }

        PlayerService service = AnchorListDialogHelper.getPlayerServiceFrom(helper);
        if (service != null) {
            MediaSource current = service.getCurrentItem();
            // With no current item, or an item that does not match the helper's source, playback
            // keeps going; only this helper's own playback is stopped.
            if (current != null && current.matches(AnchorListDialogHelper.getPlayingSource(helper))) {
                service.stop();
            }
        }
    }
}
