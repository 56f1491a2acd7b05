/*
 * Reports either an error code and message, or a parsed result, for a request id.
 */
package unnamed;

public interface HttpRequestListener {
	void onHttpRequestError(int requestId, int errCode, String errorMsg);
	void onHttpRequestCompleted(ApiResult result, int requestId);
}
