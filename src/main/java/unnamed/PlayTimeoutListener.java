/*
 * On a progress dialog timeout, shows a short fixed timeout message and stops the activity's
 * player; with no player nothing is shown or stopped.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.finering.FineRingActivity;

public class PlayTimeoutListener implements DialogTimeoutListener {
    final FineRingActivity activity;

    public PlayTimeoutListener(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void onTimeout(TimeoutProgressDialog progressdialog, int i) {
        PlayerService playerservice = activity.getPlayer();
        if (playerservice != null) {
            Toast.makeText(activity, "播放超时", Toast.LENGTH_SHORT).show();
            playerservice.stop();
        }
    }
}
