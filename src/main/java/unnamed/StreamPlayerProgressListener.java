package unnamed;

// Callback interface types for audio playback events.

public interface StreamPlayerProgressListener {
	/** Called when the download progress percentage is updated. */
	void onProgress(StreamAudioPlayer player, int percent);
}
