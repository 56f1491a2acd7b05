/*
 * When a timed progress dialog reports a timeout, shows a short toast on the controller's activity
 * and stops the controller's player service; it does nothing when no player service is available.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.create.AnchorAudioController;

public class AnchorTimeoutListener implements DialogTimeoutListener
{
  final AnchorAudioController controller;

  public AnchorTimeoutListener(AnchorAudioController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onTimeout(TimeoutProgressDialog dialog, int id)
  {
    PlayerService playerService = AnchorAudioController.getPlayerServiceOf(this.controller);
    if (playerService != null)
    {
      Toast.makeText(AnchorAudioController.getActivityOf(this.controller), "播放超时", Toast.LENGTH_SHORT).show();
      playerService.stop();
    }
  }
}
