package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 显示或关闭进度条的回调。<br>
 */
public class SoundCategoryProgressCallback implements UpdateCallback {

	/**
	 * onStarted and onCompleted bracket one update, so the progress dialog is open exactly for its
	 * duration.
	 */
	final CreateWorkActivity activity;

	public SoundCategoryProgressCallback(CreateWorkActivity createWorkActivity) {
		super();

		activity = createWorkActivity;
	}

	@Override
	public void onStarted() {
		// shows the progress dialog with a 30s timeout.
		activity.showProgressDialog(30000, true, 0);
	}

	@Override
	public void onCompleted() {
		activity.dismissProgressDialog();
	}
}
