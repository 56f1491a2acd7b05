package unnamed;

/**
 * Callback for the end of playback, or for a failure with a message.
 */
public interface PlayerServiceCallback {
	void onCompleted();
	
	void onError(String message);
}
