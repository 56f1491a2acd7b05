package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

/**
 * Opens the login-type dialog with argument 1; run it on the UI thread.
 */
public class LoginTypeDialogRunnable implements Runnable {
	final BaseBLIViewEntity entity;
	
	public LoginTypeDialogRunnable(BaseBLIViewEntity entity2) {
		this.entity = entity2;
	}
	
	@Override
	public void run() {
		entity.showLoginTypeDialog(1);
	}
	
}
