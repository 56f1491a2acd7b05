/*
 * Posted task that shows one fixed short toast on the dialog's context and changes no dialog
 * state.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordTimerRunnable implements Runnable {
	final CreateRecordDialog dialog;

	public RecordTimerRunnable(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Unlike AudioErrorRunnable, this leaves any progress dialog showing.
		Toast.makeText(dialog.context, "音频处理出错", Toast.LENGTH_SHORT).show();
	}
}
