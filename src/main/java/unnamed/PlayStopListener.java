package unnamed;

/**
 * Fired by stop() after threads are joined, only when prepared.
 */
public interface PlayStopListener {
	/** Called when playback stops. */
	void onPlayStopped(StreamAudioPlayer player);
}
