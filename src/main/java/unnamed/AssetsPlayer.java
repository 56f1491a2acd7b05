/*
 * Plays asset sources by handing each asset's descriptor, offset and length to a MusicPlayer.
 * create builds that player and must run before play, because play uses it without a null check. A
 * listener can be set before or after create, and either way it ends up registered on the player.
 * When no player exists, the other methods fall back to false, 0 or UNINIT.
 */
package unnamed;

import android.content.Context;

import java.io.FileDescriptor;

public class AssetsPlayer extends AbstractPlayer {

	private MusicPlayer player;
	private AssetsPlayItem assetItem;
	private PlayerListener listener;

	@Override
	public int play(MediaSource item) {
		// Any source whose kind is not TypeAssets is rejected with -1 before it is cast.
		if (!supportsType(item.getKind())) {
			// 播放器不兼容
			return -1;
		}
		assetItem = (AssetsPlayItem)item;
		FileDescriptor fd = assetItem.getFileDescriptor();
		long offset = assetItem.getStartOffset();
		long length = assetItem.getLength();
		// MusicPlayer opens the source on its own thread, so a 0 return only means the request was
		// started, not that playback began.
		player.setDataSource(fd, offset, length);
		return 0;
	}

	@Override
	public void create(Context context) {
		if (player == null) {
			player = new MusicPlayer(context);
			if (listener != null) {
				player.addListener(listener);
			}
		}

	}

	@Override
	public void setListener(PlayerListener l) {
		listener = l;
		// Each call made after create adds its listener to MusicPlayer's list, and earlier
		// listeners are not removed, so calling this twice leaves two listeners receiving events.
		if (player != null && listener != null) {
			player.addListener(listener);
		}
	}

	@Override
	public boolean isRequesting() {
		return false;
	}

	@Override
	public boolean supportsType(MediaType type) {
		return type == MediaType.TypeAssets;
	}

	@Override
	public void release() {
		if(player != null){
			// The player is stopped before it is released, which sends onStopped to the listeners
			// first.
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
		if (player != null) {
			player.stop();
		}
		// The result is always 0, even when there is no player.
		return 0;
	}

	@Override
	public PlayerState getState() {
		// Before create, or after release, the state is reported as UNINIT.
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
