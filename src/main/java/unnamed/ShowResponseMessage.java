/*
 * Shows a failed response's return code in a short toast; TtsInputEntity posts it to the UI
 * thread.
 */
package unnamed;

import android.widget.Toast;

class ShowResponseMessage implements Runnable {
	final TtsInputEntity owner;
	final ApiResult response;

	ShowResponseMessage(TtsInputEntity inputentity1,ApiResult apiresult) {
		owner = inputentity1;
		response = apiresult;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, response.getReturnCode(),
				Toast.LENGTH_SHORT).show();
	}
}
