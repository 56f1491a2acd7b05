package unnamed;

// Callback interface types for audio playback events.

public interface ProgressListener3 {
	/** Called when the download progress percentage is updated. */
	void onProgress(StreamAudioPlayer player, int percent);
}
