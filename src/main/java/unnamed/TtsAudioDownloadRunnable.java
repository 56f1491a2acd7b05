package unnamed;

import com.iflytek.ui.create.CreateNewTextActivity;

/**
 * Starts the download of the audio the server read for the activity's text, on the UI thread,
 * where DownloadController must be made.
 */
public class TtsAudioDownloadRunnable implements Runnable {
	final CreateNewTextActivity activity;
	final String url;

	public TtsAudioDownloadRunnable(CreateNewTextActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		activity.downloadAudio(url);
	}
}
