/*
 * Reposts make-list HTTP outcomes to the owner's handler. A non-null response runs
 * MakeListResultTask, while an error, or a null response passed on as error -1, runs
 * MakeListTimeoutTask.
 */
package unnamed;

class MakeListHttpCallback implements HttpRequestListener {
	
	final RingChooserViewEntity owner;
	
	MakeListHttpCallback(RingChooserViewEntity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestType) {
		if (response == null) {
			onHttpRequestError(-1, requestType, null);
		} else {
			owner.handler.post(new MakeListResultTask(this, requestType, response));
		}
	}
	
	@Override
	public void onHttpRequestError(int error, int requestType, String message) {
		owner.handler.post(new MakeListTimeoutTask(this, requestType));
	}
	
}
