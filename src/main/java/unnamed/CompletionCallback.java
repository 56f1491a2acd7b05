/*
 * Callback with a single notification for a known error code.
 */
package unnamed;

public interface CompletionCallback {
	void onKnownErrorCode();
}
