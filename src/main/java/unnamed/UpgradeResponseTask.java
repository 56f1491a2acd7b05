/*
 * UI-thread step after a version check completes. It closes the progress dialog and, for request
 * id 30, casts a successful result to the check response and passes it to onUpgradeInfo with
 * silent false. Otherwise it toasts the return code.
 */
package unnamed;

import android.widget.Toast;

class UpgradeResponseTask implements Runnable {
	final UpgradeManager manager;
	final int code;
	final ApiResult response;
	
	UpgradeResponseTask(UpgradeManager manager, int code, ApiResult response){
		this.manager = manager;
		this.code = code;
		this.response = response;
	}
	
	@Override
	public void run() {
		manager.dismissProgress();
		if (code == 30) {
			if (response.isSuccess()) {
				UpdateCheckResponse checkResponse = (UpdateCheckResponse) response;
				manager.onUpgradeInfo(checkResponse, false);
			} else {
				Toast.makeText(manager.context, response.getReturnCode(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
