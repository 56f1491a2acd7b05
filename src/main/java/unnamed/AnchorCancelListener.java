/*
 * When its dialog is cancelled, stops the controller's player service, clears the controller's
 * play task and cancels its request; it does nothing if no player service is available.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.create.AnchorAudioController;

public class AnchorCancelListener implements DialogInterface.OnCancelListener
{
  final AnchorAudioController controller;

  public AnchorCancelListener(AnchorAudioController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    PlayerService playerService = AnchorAudioController.getPlayerServiceOf(this.controller);
    if (playerService != null)
    {
      playerService.stop();
      AnchorAudioController.setPlayTask(this.controller, null);
      AnchorAudioController.cancelRequestOf(this.controller);
    }
  }
}
