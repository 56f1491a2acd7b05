/*
 * Shows the return code from the given ApiResult as a short toast on the text activity, leaving
 * the progress dialog untouched.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateNewTextActivity;

public class ToastMessageRunnable implements Runnable {
	final CreateNewTextActivity activity;
	final ApiResult errorMessage;

	public ToastMessageRunnable(CreateNewTextActivity activity,
			ApiResult errorMessage) {
		this.activity = activity;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		Toast.makeText(activity, errorMessage.getReturnCode(),
				Toast.LENGTH_SHORT).show();
	}
}
