package unnamed;

/**
 * Fired from initFromHeader on the thread delivering stream data.
 */
public interface DecoderReadyListener {
	/** Called when the stream header has been parsed and the audio track created. */
	void onDecoderReady(StreamAudioPlayer player);
}
