/*
 * Base set of upgrade outcome hooks, all empty, for subclasses to override.
 */
package unnamed;

public class UpgradeHandler {
	public void onConfirm() {
	}

	public void onDismiss() {
	}

	public void onComplete() {
	}
}
