/*
 * Moves HTTP outcomes onto the entity's handler as runnables. A null response is treated as an
 * error with status -1 and no result text, so both outcomes reach the handler thread the same way,
 * each tagged with its requestId.
 */
package unnamed;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class HttpResponseListener implements HttpRequestListener {
	final BaseBLIViewEntity entity;
	public HttpResponseListener(BaseBLIViewEntity entity, EntityRefreshListener refreshListener) {
		this(entity);
	}

	private HttpResponseListener(BaseBLIViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestId) {
		if (response == null) {
			onHttpRequestError(-1, requestId, null);
		} else {
			entity.handler.post(new BaseBLIHttpResponseRunnable(this, response, requestId));
		}
	}

	@Override
	public void onHttpRequestError(int status, int requestId, String result) {
		entity.handler.post(new BaseBLIHttpErrorRunnable(this, requestId));
	}
	
}
