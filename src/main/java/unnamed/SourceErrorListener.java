/*
 * Callback that UrlBasedSource.notifyError invokes with a message, status and description.
 */
package unnamed;

public interface SourceErrorListener {
	void onError(String message, int status, String description);
}
