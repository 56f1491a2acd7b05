/*
 * Finishes the text activity with a result. It hides the progress dialog, puts the activity's TTS
 * task into an intent for CreateWorkActivity, sets RESULT_OK and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ui.create.CreateNewTextActivity;
import com.iflytek.ui.create.CreateWorkActivity;

public class ReturnWorkRunnable implements Runnable {
	final CreateNewTextActivity activity;

	public ReturnWorkRunnable(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgressDialog();
		Bundle bundle = new Bundle();
		// The receiving code must read this same key, spelled exactly as here.
		bundle.putSerializable("creat_work",
				CreateNewTextActivity.getTtsTask(activity));
		Intent intent = new Intent(activity, CreateWorkActivity.class);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
