/*
 * Hides the sound dialog's progress indicator, then shows the network_exception_retry_later string
 * as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateSoundDialog;

public class SoundExceptionRunnable implements Runnable {
    final CreateSoundDialog dialog;

    public SoundExceptionRunnable(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissProgressDialog();
        Toast.makeText(dialog.context, dialog.context.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
    }
}
