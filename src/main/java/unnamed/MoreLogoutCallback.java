/*
 * On confirming log-out, clears the customer info from the current account's config, saves it, and
 * finishes the more screen; cancelling does nothing.
 */
package unnamed;

import com.iflytek.ui.sh.more.MoreActivity;

import java.io.IOException;

/**
 * Callback for log-out confirmation.
 */
public class MoreLogoutCallback implements ConfirmDialogCallback {
	final MoreActivity activity;

	public MoreLogoutCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		AppConfig config = AccountSession.getInstance().getAccount();
		if (config != null) {
			config.setCustomerInfo(null);

			try {
				// A failed save is only printed, so the screen still finishes.
				AppConfig.saveConfig(activity, config);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		MoreActivity.finishFrom(activity);
	}

	@Override
	public void onCancel() {
	}
}
