/*
 * When the loading dialog times out, stops the helper's player service if there is one. The dialog
 * and event arguments are not looked at.
 */
package unnamed;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.bussness.AnchorListDialogHelper;

/**
 * Stops playback when loading dialog times out.
 */
public class PlaybackTimeoutListener implements DialogTimeoutListener {
    final AnchorListDialogHelper helper;

    public PlaybackTimeoutListener(AnchorListDialogHelper owner) {
        this.helper = owner;
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int event) {
        PlayerService service = AnchorListDialogHelper.getPlayerServiceFrom(helper);
        // A null service means nothing is playing through the helper, so there is nothing to stop.
        if (service != null) {
            service.stop();
        }
    }
}
