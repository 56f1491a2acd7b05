/*
 * Handler that finishes the record activity with its result on any message, ignoring the message's
 * what and payload.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.create.CreateNewRecordActivity;

public class RecordHandler extends Handler {
	final CreateNewRecordActivity activity;

	public RecordHandler(CreateNewRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CreateNewRecordActivity.finishWithResultOf(activity);
	}
}
