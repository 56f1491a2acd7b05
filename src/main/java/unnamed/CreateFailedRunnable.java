/*
 * Hides the text activity's progress dialog and shows a short toast saying the work could not be
 * created.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateNewTextActivity;

public class CreateFailedRunnable implements Runnable {
	final CreateNewTextActivity activity;

	public CreateFailedRunnable(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgressDialog();
		Toast.makeText(activity, "作品创建失败",
				Toast.LENGTH_SHORT).show();
	}
}
