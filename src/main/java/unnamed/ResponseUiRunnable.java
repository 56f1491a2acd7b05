/*
 * UI-thread handling of a controller reply. A successful reply with code 78 sends the main request
 * with the returned time. Any other success goes to the callback. Failures and null replies close
 * the dialog and report an error.
 */
package unnamed;

import com.iflytek.shring.R;

class ResponseUiRunnable implements Runnable
{
	
	final RequestDialogController owner;
	
	final ApiResult response;
	
	final int code;
	
	ResponseUiRunnable(RequestDialogController owner, ApiResult response,
			int code) {
		this.owner = owner;
		this.response = response;
		this.code = code;
	}

	public void run() {
		if (this.response != null) {
			if (this.response.isSuccess()) {
				// The system time reply comes first; the actual request is sent with that time.
				if (78 == code) {
					owner.request.setTime(((SystemTimeResult) response).getTime());
					owner.requestTask = RequestSender.sendRequest(owner.request, owner, owner.request.getBaseUrl(), owner.context);
				} else {
					owner.handleResult(response);
				}
				
			} else {
				owner.dismissDialog();
				// The reply's return code is passed on as the error text.
				owner.handleError(response.getReturnCode());
			}
		} else {
			owner.dismissDialog();
			owner.handleError(owner.context.getString(R.string.network_exception_retry_later));
		}

	}
}
