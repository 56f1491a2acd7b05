package unnamed;

/**
 * Codes: (0, -1) data source error, (-1, -1) AudioTrack creation failed.
 */
public interface ErrorListener {
	/** Called when an error occurs. */
	void onError(StreamAudioPlayer player, int code, int detail);
}
