/*
 * Receives either the successful reply or an error message text.
 */
package unnamed;

public interface ResultCallback {
	
	public void onResult(ApiResult response);
	
    public void onError(String error);
}
