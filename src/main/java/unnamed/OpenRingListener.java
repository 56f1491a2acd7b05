/*
 * Receives open results with id and request, numbered errors 1 to 3 with text, and plain messages.
 */
package unnamed;

public interface OpenRingListener {
	
	void onResult(int ringUsageType, BaseRequest request, ApiResult result);
	
	void onError(int type, String rcode);
	
	void onMessage(String message);
}
