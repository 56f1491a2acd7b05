/*
 * Update callback for the text activity: the start event hides its progress dialog, and the
 * completion event shows its long progress display.
 */
package unnamed;

import com.iflytek.ui.create.CreateNewTextActivity;

public class TextActivityCallback implements UpdateCallback {
	final CreateNewTextActivity activity;

	public TextActivityCallback(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {
		activity.showLongProgress();
	}

	@Override
	public void onStarted() {
		activity.dismissProgressDialog();
	}
}
