/*
 * Cancels the dialog's page state if one is set, then shows the network_timeout string as a short
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateSoundDialog;

public class SoundNetworkTimeoutRunnable implements Runnable {
    final CreateSoundDialog dialog;

    public SoundNetworkTimeoutRunnable(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Because of this check the toast still appears when no page state exists.
        if (dialog.pageState != null) {
            dialog.pageState.cancel();
        }
        Toast.makeText(dialog.context, dialog.context.getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
    }
}
