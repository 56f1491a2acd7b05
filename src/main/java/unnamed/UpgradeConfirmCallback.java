/*
 * Answers the upgrade prompt: confirming starts the APK download, and cancelling reports a dismiss
 * to the current upgrade handler.
 */
package unnamed;

class UpgradeConfirmCallback implements ConfirmDialogCallback {
	final UpgradeManager manager;

	UpgradeConfirmCallback(UpgradeManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConfirm() {
		manager.downloadApk();
	}

	@Override
	public void onCancel() {
		manager.getUpgradeHandler().onDismiss();
	}
}
