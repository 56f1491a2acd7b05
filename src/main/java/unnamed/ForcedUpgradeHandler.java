/*
 * Upgrade outcome handler that kills the current process on every outcome: confirm, dismiss or
 * completion.
 */
package unnamed;

public class ForcedUpgradeHandler extends UpgradeHandler {
	final UpgradeManager manager;
	
	public ForcedUpgradeHandler(UpgradeManager manager){
		this.manager = manager;
	}
	@Override
	public void onConfirm() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onDismiss() {
		manager.killProcess();
	}

	@Override
	public void onComplete() {
		manager.killProcess();
	}
}
