package unnamed;

/**
 * Fired by play() whenever prepared, even when state is unchanged.
 */
public interface PlayStartListener {
	/** Called when playback starts. */
	void onPlayStarted(StreamAudioPlayer player);
}
