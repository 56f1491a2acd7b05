/*
 * Handles a progress-dialog timeout by stopping the player service and showing the network_timeout
 * string as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateSoundDialog;

public class SoundTimeoutListener implements DialogTimeoutListener {
    final CreateSoundDialog dialog;

    public SoundTimeoutListener(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeout(TimeoutProgressDialog progressDialog, int attempts) {
        PlayerService service = dialog.getPlayerService();
        // With no player service nothing happens, not even the toast.
        if (service != null) {
            service.stop();
            Toast.makeText(dialog.context, dialog.context.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
        }
    }
}
