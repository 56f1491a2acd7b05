package unnamed;

/**
 * Result of a VoiceChangeThread, called on that thread.
 */
public interface VoiceChangeListener {
	/** path is the changed recording. */
	void onDone(String path);

	void onError(String message);
}
