/*
 * Error path that hides progress, shows a short fixed toast, and then closes the sound dialog.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateSoundDialog;

public class SoundSampleErrorRunnable implements Runnable {
    final CreateSoundDialog dialog;

    public SoundSampleErrorRunnable(CreateSoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissProgressDialog();
        Toast.makeText(dialog.context, "\u91c7\u6837\u51fa\u9519", Toast.LENGTH_SHORT).show();
        dialog.dismissDialog();
    }
}
