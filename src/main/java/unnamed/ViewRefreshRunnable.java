package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

/**
 * Opens the login-type dialog with argument 1; run it on the UI thread.
 */
public class ViewRefreshRunnable implements Runnable {
	final BaseBLIViewEntity entity;
	
	public ViewRefreshRunnable(BaseBLIViewEntity entity2) {
		this.entity = entity2;
	}
	
	@Override
	public void run() {
		entity.showLoginTypeDialog(1);
	}
	
}
