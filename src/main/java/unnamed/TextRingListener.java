/*
 * Each callback carries the tag passed with the request that produced it.
 */
package unnamed;

public interface TextRingListener {

	void onResult(ApiResult result, Object tag);
	
	void onErrorCode(int errorCode, Object tag);
	
	void onCancelled(Object tag);
	
	void onError(String message, Object tag);
}
