/*
 * Handler that runs the record dialog's cancel-button action for message what 0; every other
 * message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.create.CreateRecordDialog;

public class RecordMessageHandler extends Handler {
	final CreateRecordDialog dialog;

	public RecordMessageHandler(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			dialog.onCancelButton();
			break;
		}
	}
}
