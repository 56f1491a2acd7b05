package unnamed;

/**
 * Callback for the end of playback, or for a failure with a message.
 */
public interface PlaybackCallback2 {
	void onCompleted();
	
	void onError(String message);
}
