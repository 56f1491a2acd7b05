/*
 * Shows the record dialog's cancel popup window just below the cancel button and makes it
 * focusable.
 */
package unnamed;

import android.view.Gravity;

import com.iflytek.ui.create.CreateRecordDialog;

public class PopupShowRunnable implements Runnable {
	final CreateRecordDialog dialog;

	public PopupShowRunnable(CreateRecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		dialog.cancelButton.getLocationOnScreen(location);
		int anchorX = location[0];
		// The anchor is the button's screen position moved down by its height, e.g. a button at
		// (20, 100) with height 48 places the window at (20, 148).
		int anchorY = location[1] + dialog.cancelButton.getHeight();
		CreateRecordDialog.getCancelWindow(dialog).showAtLocation(
				dialog.cancelButton, Gravity.LEFT | Gravity.TOP, anchorX,
				anchorY);
		CreateRecordDialog.getCancelWindow(dialog).setFocusable(true);
		CreateRecordDialog.getCancelWindow(dialog).update();
	}
}
