/*
 * Stops the player service and clears the dialog's current source when the sound dialog is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.create.CreateSoundDialog;

public class SoundCancelListener implements DialogInterface.OnCancelListener {
    final CreateSoundDialog dialog;

    public SoundCancelListener(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface di) {
        PlayerService service = dialog.getPlayerService();
        if (service != null) {
            service.stop();
            // The source is cleared only inside this branch, so with no service the current source
            // stays as it was.
            CreateSoundDialog.setCurrentSource(dialog, (MediaSource) null);
        }
    }
}
