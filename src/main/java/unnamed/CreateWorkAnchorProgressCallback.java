package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

/**
 * 显示或关闭进度条的回调。<br>
 */
public class CreateWorkAnchorProgressCallback implements UpdateCallback {

	final CreateWorkActivity activity;

	public CreateWorkAnchorProgressCallback(CreateWorkActivity subject) {
		super();

		activity = subject;
	}

	/**
	 * 显示进度条。
	 */
	@Override
	public void onStarted() {
		// 30000 is the timeout in milliseconds, 30 seconds, the same arguments as
		// SoundCategoryProgressCallback.
		activity.showProgressDialog(30000, true, 0);
	}

	/**
	 * 关闭进度条。
	 */
	@Override
	public void onCompleted() {
		activity.dismissProgressDialog();
	}
}
