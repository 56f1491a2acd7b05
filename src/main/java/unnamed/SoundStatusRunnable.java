/*
 * Hides the progress indicator and maps a creation status to a short toast: -2 shows the
 * storage-unavailable string, -1 a fixed message, and any other status shows nothing.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateSoundDialog;

public class SoundStatusRunnable implements Runnable {
    final CreateSoundDialog dialog;
    final int status;

    public SoundStatusRunnable(CreateSoundDialog dialog, int i) {
        this.dialog = dialog;
        this.status = i;
    }

    @Override
    public void run() {
        // Progress is hidden for every status, including codes that show no toast.
        dialog.dismissProgressDialog();
        switch (this.status) {
            case -2:
                Toast.makeText(this.dialog.context, R.string.sd_no_storage_tips, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this.dialog.context, "\u4f5c\u54c1\u521b\u5efa\u5931\u8d25", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
