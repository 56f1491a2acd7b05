/*
 * Wraps an Android MediaPlayer and passes its events to a list of PlayerListener objects. setUrl
 * and setDataSource set the state to OPENING, send onOpening, and start a PreparePlayerTask
 * thread. The listener classes registered in setupListeners then drive the state: prepared starts
 * playback and sets PLAYING, completion and errors reset to READY. stop and completion swap in a
 * new MediaPlayer and release the old one on a background thread. The state lives only in this
 * class's field and is changed through setState.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器
 * 
 */
public class MusicPlayer {


	/**
	 * Package-private because the listener classes read it, and PlayerErrorListener replaces it.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Holds PlayerListener objects in the order they were added; duplicates are kept and nothing
	 * is ever removed.
	 */
	private List listeners;
	private PlayerState state;
	private Context context;
	private int position;
	/**
	 * Set when a source is opened; the log in openSource and PlayerPreparedListener's buffering
	 * log both measure from it.
	 */
	long openTime;

	/**
	 * The fields are first reset and then given their real values; setupListeners must run after
	 * the MediaPlayer exists.
	 */
	public MusicPlayer(Context newContext) {
		mediaPlayer = null;
		listeners = null;
		state = PlayerState.UNINIT;
		context = null;
		position = 0;
		openTime = 0;
		context = newContext;
		listeners = new ArrayList();
		mediaPlayer = new MediaPlayer();
		setupListeners();
	}

	void notifyBuffering(int bufferPercent) {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onProgress(bufferPercent);

	}

	/**
	 * The log only measures the time until the preparing thread is started, not until the source
	 * is ready.
	 */
	private void openSource(String url, FileDescriptor fd, long offset,
			long length) {
		Thread t = new Thread(new PreparePlayerTask(this, fd, url, offset,
				length));
		t.start();
		Logger.info("jdoe", (new StringBuilder()).append("打开链接耗时").append(
				System.currentTimeMillis() - openTime).toString());
	}

	/**
	 * Reports an event code to every listener as onError with a null message; PlayerErrorListener
	 * uses codes 9, 8 and -1.
	 */
	final void notifyEvent(int eventCode) {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onError(eventCode, null);

	}

	/**
	 * Callbacks belong to a single MediaPlayer instance, so this must run again whenever a new
	 * MediaPlayer is created.
	 */
	final void setupListeners() {
		mediaPlayer.setWakeMode(context, 1);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new PlayerBufferingListener(
				this));
		mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
		mediaPlayer.setOnSeekCompleteListener(new PlayerSeekListener(this));
		mediaPlayer.setOnInfoListener(new PlayerInfoListener(this));
		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
	}

	/**
	 * The new player is installed before the old one is released, so callers never see a null
	 * player, and the release runs off the calling thread.
	 */
	final void resetPlayer() {
		MediaPlayer mediaPlayerTmp = mediaPlayer;
		mediaPlayer = new MediaPlayer();
		setupListeners();
		setState(PlayerState.READY);
		Thread t = new Thread(new PlayerReleaseTask(this, mediaPlayerTmp));
		t.start();
		Logger.info("jdoe", "完成停止播放器");
	}

	final void notifyPlaying() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onPlaying();

	}

	final void notifyPrepared() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onPrepared();

	}

	final void notifyCompleted() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onCompleted();

	}

	private void notifyPaused() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onPaused();

	}

	private void notifyResumed() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onResumed();

	}

	private void notifyStopped() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onStopped();

	}

	private void notifyOpening() {
		for (int i = 0; i < listeners.size(); i++)
			((PlayerListener) listeners.get(i)).onOpening();

	}

	public Context getContext() {
		return context;
	}

	public void setDataSource(FileDescriptor fd, long offset, long length) {
		Logger.info("MusicPlayer", (new StringBuilder()).append("播放的文件描述符：")
				.append(fd).toString());
		openTime = System.currentTimeMillis();
		setState(PlayerState.OPENING);
		notifyOpening();
		openSource(null, fd, offset, length);
	}

	public void setUrl(String url) {
		if (url != null && url.toLowerCase().startsWith("http"))
			url = UrlCodec.encodeGbk(url);
		Logger.info("MusicPlayer", (new StringBuilder()).append("播放的URL：")
				.append(url).toString());
		openTime = System.currentTimeMillis();
		Logger.debug("somusic", url);
		setState(PlayerState.OPENING);
		notifyOpening();
		// A URL source has no descriptor, so the offset and length are passed as 0.
		openSource(url, null, 0L, 0L);
	}

	public void setState(PlayerState newState) {
		state = newState;
	}

	public void addListener(PlayerListener listener) {
		listeners.add(listener);
	}

	public PlayerState getState() {
		return state;
	}

	public int getDuration() {
		// Any exception, including a NullPointerException after release, gives a duration of 0.
		try {
			return mediaPlayer.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getPosition() {
		try {
			// The last position read is cached, and it is reset to 0 when the read fails.
			position = mediaPlayer.getCurrentPosition();
			return position;
		} catch (Exception e) {
			position = 0;
		}
		return position;
	}

	/**
	 * The player is reset before onStopped is sent, so listeners see the READY state.
	 */
	public void stop() {
		Logger.info("jdoe", "开始停止播放器");
		resetPlayer();
		notifyStopped();
	}

	public boolean pause() {
		// Only a PLAYING player can pause. The state and the onPaused event still change even if
		// MediaPlayer.pause throws.
		if (getState() == PlayerState.PLAYING) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setState(PlayerState.PAUSED);
			notifyPaused();
			return true;
		} else {
			return false;
		}
	}

	public boolean resume() {
		// Only a PAUSED player can resume. The state still becomes PLAYING even if start throws.
		if (getState() == PlayerState.PAUSED) {
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			setState(PlayerState.PLAYING);
			notifyResumed();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * After this, mediaPlayer is null, so pause, resume and the listener classes would hit a null
	 * player. The state is READY rather than UNINIT.
	 */
	public void release() {
		MediaPlayer mediaPlayerTmp = mediaPlayer;
		mediaPlayer = null;
		setState(PlayerState.READY);
		Thread t = new Thread(new PlayerReleaseTaskAlt(this, mediaPlayerTmp));
		t.start();
	}

}
