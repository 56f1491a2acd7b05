/*
 * Defines the contract that every player implements. play returns an int status, the query methods
 * report state, duration and position, and onSizeChanged is a hook that subclasses may override.
 */
package unnamed;

import android.content.Context;

/**
 * 音频播放管理器基类
 * 
 */
public abstract class BasePlayer {

	/** 播放音频的方法 */
	public abstract int play(MediaSource mediaSource);

	/**
	 * 创建音频播放器
	 * 
	 * @param context
	 *            上下文环境
	 */
	public abstract void create(Context context);

	/**
	 * Does nothing by default; CacheStreamPlayer overrides it to adjust its volume.
	 */
	public void onSizeChanged(int width, int height) {

	}

	public abstract void setListener(PlayerListener listener);
	/**
	 * In the URL-based players this is true while the source's URL is still being looked up.
	 */
	public abstract boolean isRequesting();
	/**
	 * The concrete play methods check this first and return an error code when the kind is not
	 * supported.
	 */
	public abstract boolean supportsType(MediaType type);
	public abstract void release();
	public abstract boolean pause();
	public abstract boolean resume();
	public abstract int stop();
	public abstract PlayerState getState();
	public abstract int getDuration();
	public abstract int getPosition();
}
