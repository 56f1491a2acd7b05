/*
 * UI-thread handling of a failed request: closes the progress dialog, then passes the generic
 * network error to the callback.
 */
package unnamed;

import com.iflytek.shring.R;

class ErrorUiRunnable implements Runnable
{
	
	final RequestDialogController owner;
	
	ErrorUiRunnable(RequestDialogController owner) {
		this.owner = owner;
	}
	
	public void run()
	{
		owner.dismissDialog();
		owner.handleError(owner.context.getString(R.string.network_exception_retry_later));
	}
}
