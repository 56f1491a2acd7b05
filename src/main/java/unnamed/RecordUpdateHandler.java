/*
 * On any message, highlights the selected voice in the record dialog's gallery through its
 * adapter, then processes the recording.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordUpdateHandler extends Handler {
	final CreateRecordDialog dialog;

	public RecordUpdateHandler(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		CreateRecordDialog.getVoiceAdapter(dialog).selectPosition(
				CreateRecordDialog.getSelectedIndex(dialog),
				CreateRecordDialog.getVoiceGallery(dialog));
		CreateRecordDialog.callProcessRecord(dialog);
	}
}
