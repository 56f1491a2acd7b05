/*
 * Hides the record dialog's progress dialog and, only when the result is a failure, shows a short
 * toast saying the audio processing failed.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateRecordDialog;

public class AudioErrorRunnable implements Runnable {
	final CreateRecordDialog dialog;
	final boolean success;

	public AudioErrorRunnable(CreateRecordDialog dialog, boolean success) {
		this.dialog = dialog;
		this.success = success;
	}

	@Override
	public void run() {
		dialog.dismissProgressDialog();
		if (!success) {
			Toast.makeText(dialog.context, "音频处理出错", Toast.LENGTH_SHORT).show();
		}
	}
}
