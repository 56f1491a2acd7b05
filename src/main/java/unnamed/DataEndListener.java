package unnamed;

/**
 * Fired from onStop after the output stream is closed and header parsed.
 */
public interface DataEndListener {
	/** Called when the data source has finished delivering all data. */
	void onDataEnd(StreamAudioPlayer player);
}
