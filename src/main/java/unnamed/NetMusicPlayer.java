/*
 * Plays network, TTS and local music sources through a MusicPlayer. A known path is rewritten by
 * WapProxyHelper and then played. Without a path, the source looks up its URL and calls back
 * onError(String, int, String), with errId 0 meaning success. create must run before play, and
 * requestUrl also depends on the player it creates.
 */
package unnamed;

import android.content.Context;

/**
 * 网络音乐播放器，封装了系统播放器
 * */
public class NetMusicPlayer extends AbstractPlayer implements
		SourceErrorListener {

	private MusicPlayer player;
	private PlayerListener listener;
	private UrlBasedSource netItem = null;
	private boolean requesting;
	private long requestStartTime;

	@Override
	public int play(MediaSource item) {
		if (!supportsType(item.getKind())) {
			Logger.info("AudioPlayer", "播放器不兼容");
			// -2 means an unsupported kind and -5 means create was never called.
			return -2;
		}
		if (player == null) {
			Logger.info("AudioPlayer", "您还没有调用create方法，不能使用");
			return -5;
		}
		netItem = (UrlBasedSource) item;
		String path = netItem.getPath();
		if (path != null) {
			// The path goes through WapProxyHelper before MusicPlayer gets it; MusicPlayer opens
			// it on its own thread.
			String url = WapProxyHelper.resolveUrl(player.getContext(), path);
			player.setUrl(url);
		}
		else {
			requestUrl();
		}
		return 0;
	}

	private void requestUrl() {
		if (netItem == null) {
			return;
		}
		if (listener != null) {
			listener.onRequestStart();
		}
		requesting = true;
		requestStartTime = System.currentTimeMillis();
		// This uses player's context, so it depends on create having run.
		netItem.init(player.getContext(), this);
	}

	/**
	 * 创建
	 */
	@Override
	public void create(Context context) {
		// A second create is ignored while a player exists; CacheStreamPlayer instead replaces its
		// player.
		if (player == null) {
			player = new MusicPlayer(context);
			requesting = false;
			if (listener != null) {
				player.addListener(listener);
			}
		}
	}

	@Override
	public void onError(String path, int errId, String errMsg) {
		requesting = false;
		if (errId == 0) {
			Logger.info("somusic", "请求播放接口耗时："
					+ (System.currentTimeMillis() - requestStartTime) + "毫秒");
			String url = WapProxyHelper.resolveUrl(player.getContext(), path);
			player.setUrl(url);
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
		// Each call made after create adds another listener to MusicPlayer's list.
		if (player != null && listener != null) {
			player.addListener(listener);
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
		// Compared with CacheStreamPlayer, local music is accepted as well.
		switch (type) {
		case TypeTTS:
		case TypeNetMusic:
		case TypeLocalMusic:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void release() {
		if(player != null){
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	public boolean pause() {
		return (player != null) ? player.pause() : false;
	}

	@Override
	public boolean resume() {
		return (player != null) ? player.resume() : false;
	}

	@Override
	public int stop() {
		// Cancels the request flag and releases the current source, then stops the player; the
		// result is always 0.
		requesting = false;
		if (netItem != null) {
			netItem.release();
		}
		if (player != null) {
			player.stop();
		}
		return 0;
	}

	@Override
	public PlayerState getState() {
		return (player != null) ? player.getState() : PlayerState.UNINIT;
	}

	@Override
	public int getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	@Override
	public int getPosition() {
		return (player != null) ? player.getPosition() : 0;
	}
}
