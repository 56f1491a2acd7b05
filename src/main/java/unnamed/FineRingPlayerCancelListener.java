package unnamed;

import android.content.DialogInterface;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.finering.FineRingActivity;

/**
 * Cancelling the dialog stops playback and clears the current playable.
 */
public class FineRingPlayerCancelListener
        implements DialogInterface.OnCancelListener {

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        PlayerService playerservice = activity.getPlayer();
        // With no player bound there is nothing to stop or clear.
        if (playerservice != null) {
            playerservice.stop();
            FineRingActivity.setCurrentPlayable(activity, null);
        }
    }

    final FineRingActivity activity;

    public FineRingPlayerCancelListener(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
