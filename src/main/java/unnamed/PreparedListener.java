package unnamed;

/**
 * Fired on the handler thread after the play thread ends by itself.
 */
public interface PreparedListener {
	/** Called when playback has finished and the player is back in the ready state. */
	void onPrepared(StreamAudioPlayer player);
}
