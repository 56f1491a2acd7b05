/*
 * Handles the cancel choice in the popup. It closes the popup, stops playback, rebuilds the
 * content, resets to idle, and deletes the mp3, pcm and record files.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordCancelClickListener implements View.OnClickListener {
	final CreateRecordDialog dialog;

	public RecordCancelClickListener(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CreateRecordDialog.getCancelWindow(dialog).setFocusable(false);
		CreateRecordDialog.getCancelWindow(dialog).dismiss();

		dialog.stopPlayer();
		dialog.createContentView();
		// Unlike the confirm listener, this resets the state to idle and leaves the dialog
		// showing.
		CreateRecordDialog.callResetToIdle(dialog);
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getMp3Path(dialog));
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getPcmPath(dialog));
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getRecordPath(dialog));
	}
}
