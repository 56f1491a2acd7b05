/*
 * Reacts to the end of an upgrade prompt shown from the about screen. When the prompt is dismissed
 * and the upgrade is forced, it flags the main activity as exiting and finishes this screen.
 */
package unnamed;

import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.more.AboutActivity;

/**
 * Callback for finish the activity when the new version is force-upgrade.
 */
public class AboutActivityCallback extends UpgradeHandler {
	final AboutActivity activity;
	
	final UpgradeManager callbackData;

	public AboutActivityCallback(AboutActivity activity, UpgradeManager upgrader) {
		super();
		this.activity = activity;
		this.callbackData = upgrader;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onDismiss() {
		if (callbackData.isForcedUpgrade()) {
			MainActivity.exiting = true;
			activity.finish();
		}

	}

	@Override
	public void onComplete() {
	}
}
