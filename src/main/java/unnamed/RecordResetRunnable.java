/*
 * Rebuilds the record dialog's content, shows its stopped state, and then schedules the stop, in
 * that order.
 */
package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordResetRunnable implements Runnable {
	final CreateRecordDialog dialog;

	public RecordResetRunnable(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.createContentView();
		CreateRecordDialog.callShowStoppedState(dialog);
		CreateRecordDialog.callScheduleStop(dialog);
	}
}
