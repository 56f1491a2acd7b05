/*
 * Receives HTTP results for SmsLoginManager and posts them to the UI thread of the manager's
 * context, which must be an Activity.
 */
package unnamed;

import android.app.Activity;

class SmsLoginListener implements HttpRequestListener {
    final SmsLoginManager owner;

    SmsLoginListener(SmsLoginManager smsloginmanager) {
	super();
	owner = smsloginmanager;
    }

    public void onHttpRequestCompleted(ApiResult response, int retryCount) {
	((Activity) owner.context).runOnUiThread(new SmsLoginResultTask(this,
		response));
    }

    public void onHttpRequestError(int retryCount, int statusCode,
	    String message) {
	// An error that arrives before any login has set a context is dropped.
	if (owner.context != null)
	    ((Activity) owner.context).runOnUiThread(new SmsLoginErrorTask(this));
    }
}
