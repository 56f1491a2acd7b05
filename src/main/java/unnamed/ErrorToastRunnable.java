/*
 * Hides the record dialog's progress dialog, then shows the given message as a short toast through
 * the dialog's context.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateRecordDialog;

public class ErrorToastRunnable implements Runnable {
	final CreateRecordDialog dialog;
	final String message;

	public ErrorToastRunnable(CreateRecordDialog dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		dialog.dismissProgressDialog();
		Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
	}
}
