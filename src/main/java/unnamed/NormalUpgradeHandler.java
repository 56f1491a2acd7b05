/*
 * Upgrade handler that keeps the inherited no-op outcomes, so nothing is killed.
 */
package unnamed;

public class NormalUpgradeHandler extends UpgradeHandler {
	final UpgradeManager manager;
	
	public NormalUpgradeHandler(UpgradeManager manager){
		this.manager = manager;
	}
}
