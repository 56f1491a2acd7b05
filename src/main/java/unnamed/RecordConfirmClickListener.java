/*
 * Handles the confirm choice in the popup. It closes the popup, stops playback, rebuilds the
 * content and deletes the mp3, pcm and record files.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordConfirmClickListener implements View.OnClickListener {
	final CreateRecordDialog dialog;

	public RecordConfirmClickListener(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CreateRecordDialog.getCancelWindow(dialog).setFocusable(false);
		CreateRecordDialog.getCancelWindow(dialog).dismiss();

		dialog.stopPlayer();
		dialog.createContentView();
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getMp3Path(dialog));
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getPcmPath(dialog));
		CreateRecordDialog.callDeleteFile(dialog,
				CreateRecordDialog.getRecordPath(dialog));
		// Dismissal comes last, after the files are deleted, and no idle reset is done because the
		// whole dialog closes.
		dialog.dismissDialog();
	}
}
