package unnamed;

import com.iflytek.ui.create.CreateNewTextActivity;

public class DownloadCompleteRunnable implements Runnable {
	final CreateNewTextActivity activity;

	public DownloadCompleteRunnable(CreateNewTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Passes -1 as both wait and tag and is cancelable. Synthesis then restarts with null.
		activity.showProgressDialog(-1, true, -1);
		CreateNewTextActivity.startSynthesisFrom(activity, null);
	}
}
