/*
 * Plays network sources through a StreamAudioPlayer, which downloads and plays at the same time.
 * create builds that player and registers this object as every one of its listeners. play either
 * prepares a known path directly or asks the source to look up its URL. The lookup answers through
 * onError(String, int, String), where errId 0 means success. The stream player's callbacks are
 * then passed on to a single PlayerListener, and onDecoderReady starts playback on its own.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 边下边播音频播放器
 */
public class CacheStreamPlayer extends AbstractPlayer implements SourceErrorListener, StreamPlayerProgressListener, PreparedListener,
		ErrorListener, DecoderReadyListener, PlayStartListener, PlayStopListener, DataEndListener {

	/** 音频播放器 */
	private StreamAudioPlayer streamPlayer;
	/**
	 * The stored width and height are the numerator and denominator of the volume ratio used in
	 * updateBufferProgress.
	 */
	private int width;
	private int height;
	/** 网络资源 */
	private UrlBasedSource netItem = null;
	/** 最近播放的一次是否正在处于请求状态 */
	private boolean requesting;
	private PlayerListener listener;
	private Context context;
	/** 请求开始时间 */
	private long requestStartTime;
	/**
	 * This handler is passed to every StreamAudioPlayer that create builds.
	 */
	private Handler handler;

	/**
	 * 非默认构造
	 */
	public CacheStreamPlayer(Handler handler) {
		this.handler = handler;
	}

	/**
	 * If the output file cannot be opened, the error is only printed and playback goes ahead
	 * without saving.
	 */
	private void saveToFile(String path) {
		try {
			if (path != null && streamPlayer != null) {
				FileOutputStream fos = new FileOutputStream(path);
				streamPlayer.setOutputStream(fos);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求URl
	 */
	private void requestUrl() {
		// Without a current source there is nothing to look up, and no request event is sent.
		if (netItem == null) {
			return;
		}
		if (listener != null) {
			listener.onRequestStart();
		}
		// The flag and start time are set before init, so isRequesting is already true and the
		// timing in onError covers the whole lookup.
		requesting = true;
		requestStartTime = System.currentTimeMillis();
		netItem.init(context, this);
	}

	/**
	 * 设置音量
	 */
	private void updateBufferProgress() {
		// A height of 0 or less is skipped to avoid dividing by zero, and so is a negative width.
		// For example, width 3 and height 4 set both channels to 0.75.
		if (width < 0 || height <= 0 || streamPlayer == null) {
			return;
		}
		float percent = ((float) width) / ((float) height);
		streamPlayer.setVolume(percent, percent);
	}

	@Override
	public int play(MediaSource item) {
		if (!supportsType(item.getKind())) {
			Logger.info("CacheStreamPlayer", "播放器不兼容");
			// -2 means an unsupported kind and -5 means create was never called; these match the
			// codes in NetMusicPlayer.
			return -2;
		}
		if (streamPlayer == null) {
			Logger.info("CacheStreamPlayer", "您还没有调用create方法，不能使用");
			return -5;
		}

		netItem = (UrlBasedSource) item;
		String path = netItem.getPath();
		// 保存至文件
		saveToFile(netItem.getUrl());
		// The last stored size ratio is applied again for each new source.
		updateBufferProgress();

		// With a known path, playback is prepared right away; otherwise the URL is looked up first
		// and preparation continues in onError.
		if (path != null) {
			streamPlayer.setSourceUrl(path);
			streamPlayer.prepare();
		} else {
			// 请求URl
			requestUrl();
		}
		return 0;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		this.height = height;
		this.width = width;
		updateBufferProgress();
	}

	/**
	 * 创建
	 */
	@Override
	public void create(Context context) {
		// Calling create again releases the old stream player first, so only one exists at a time.
		if (streamPlayer != null) {
			// 先释放资源
			release();
		}
		this.context = context;
		streamPlayer = new StreamAudioPlayer(handler);

		// 设置进度监听器
		streamPlayer.setProgressListener(this);
		// 设置准备监听器
		streamPlayer.setPreparedListener(this);
		// 设置错误监听器
		streamPlayer.setErrorListener(this);
		streamPlayer.setDecoderReadyListener(this);
		streamPlayer.setPlayStartListener(this);
		streamPlayer.setDataEndListener(this);
		streamPlayer.setPlayStopListener(this);
	}

	@Override
	public void onError(String path, int errId, String errMsg) {
		requesting = false;
		if (errId == 0) {
			Logger.info("somusic", "请求播放接口耗时：" + (System.currentTimeMillis() - requestStartTime) + "毫秒");
			streamPlayer.setSourceUrl(path);
			streamPlayer.prepare();
			if (listener != null) {
				listener.onRequestSuccess();
			}
		} else {
			if (listener != null) {
				listener.onError(1, errMsg);
			}
		}
	}

	@Override
	public void setListener(PlayerListener l) {
		listener = l;
	}

	/**
	 * The stream player's prepared event is passed on as the listener's onCompleted; the
	 * listener's onPrepared comes later, from onDecoderReady.
	 */
	@Override
	public void onPrepared(StreamAudioPlayer sap) {
		if (listener != null) {
			listener.onCompleted();
		}
	}

	@Override
	public void onProgress(StreamAudioPlayer sap, int progress) {
		if (listener != null) {
			listener.onProgress(progress);
		}
	}

	@Override
	public void onError(StreamAudioPlayer sap, int what, int extra) {
		if (listener != null) {
			listener.onError(what, null);
		}
	}

	@Override
	public boolean isRequesting() {
		return requesting;
	}

	@Override
	public boolean supportsType(MediaType type) {
		if (type == null)
			return false;
		// Only TTS and network music are accepted; local music and assets are not.
		switch (type) {
		case TypeTTS:
		case TypeNetMusic:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void release() {
		if (streamPlayer != null) {
			streamPlayer.release();
			streamPlayer = null;
		}
	}

	/**
	 * Once the decoder is ready, playback starts with no further call from the client.
	 */
	@Override
	public void onDecoderReady(StreamAudioPlayer sap) {
		if (listener != null) {
			listener.onPrepared();
		}
		sap.play();
	}

	@Override
	public void onPlayStarted(StreamAudioPlayer sap) {
		if (listener != null) {
			listener.onPlaying();
		}
	}

	@Override
	public boolean pause() {
		return (streamPlayer != null) ? streamPlayer.pause() : false;
	}

	@Override
	public void onDataEnd(StreamAudioPlayer sap) {
		if (listener != null) {
			listener.onDataEnd();
		}
	}

	@Override
	public boolean resume() {
		// Resuming calls the stream player's play, the same call used to start playback.
		return this.streamPlayer != null ? this.streamPlayer.play() : false;
	}

	@Override
	public int stop() {
		// Stopping also clears the request flag and releases the current source, which covers a
		// stop made while a lookup is still running; the result is always 0.
		requesting = false;
		if (netItem != null) {
			netItem.release();
		}
		if (streamPlayer != null) {
			streamPlayer.stop();
		}
		return 0;
	}

	@Override
	public void onPlayStopped(StreamAudioPlayer sap) {
		if (listener != null) {
			listener.onStopped();
		}
	}

	@Override
	public PlayerState getState() {
		return streamPlayer != null ? streamPlayer.getState() : PlayerState.UNINIT;
	}

	@Override
	public int getDuration() {
		return streamPlayer != null ? streamPlayer.getDuration() : 0;
	}

	@Override
	public int getPosition() {
		return streamPlayer == null ? 0 : streamPlayer.getPlaybackPosition();
	}

}
