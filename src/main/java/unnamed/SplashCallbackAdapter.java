/*
 * Upgrade callback for the splash screen that treats confirm, dismiss and complete the same way.
 * Each one enters the main screen, then marks the update dialog as no longer showing if a dialog
 * exists. The null check covers the case where no update dialog was created.
 */
package unnamed;

import com.iflytek.ui.SplashActivity;

public class SplashCallbackAdapter extends UpgradeHandler {

	final SplashActivity activity;

	public SplashCallbackAdapter(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		SplashActivity.enterMain(activity);
		if (SplashActivity.getUpdateDialog(activity) != null) {
			SplashActivity.getUpdateDialog(activity).setShowing(false);
		}
	}

	@Override
	public void onDismiss() {
		SplashActivity.enterMain(activity);
		if (SplashActivity.getUpdateDialog(activity) != null) {
			SplashActivity.getUpdateDialog(activity).setShowing(false);
		}
	}

	@Override
	public void onComplete() {
		SplashActivity.enterMain(activity);
		if (SplashActivity.getUpdateDialog(activity) != null) {
			SplashActivity.getUpdateDialog(activity).setShowing(false);
		}
	}
}
