/*
 * Delivers the finished audio. It hides the progress dialog; when a state listener is set, it
 * deletes the record file and passes the current task and data to it. The dialog is dismissed
 * either way.
 */
package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

public class SendDataRunnable implements Runnable {
	final CreateRecordDialog dialog;
	final byte[] data;

	public SendDataRunnable(CreateRecordDialog dialog, byte[] data) {
		this.dialog = dialog;
		this.data = data;
	}

	@Override
	public void run() {
		dialog.dismissProgressDialog();
		if (CreateRecordDialog.getStateListener(dialog) != null) {
			// 发送
			CreateRecordDialog.callDeleteFile(dialog,
					CreateRecordDialog.getRecordPath(dialog));
			CreateRecordDialog.getStateListener(dialog).onAudioData(
					CreateRecordDialog.getCurrentTask(dialog), data);
		}
		dialog.dismissDialog();
	}
}
