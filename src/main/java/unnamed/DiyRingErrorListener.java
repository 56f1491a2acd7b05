/*
 * Callback that receives the request id, the pending request and the failed result.
 */
package unnamed;

public interface DiyRingErrorListener {
	public void onError(int type, BaseRequest request, ApiResult result);
}
