/*
 * Handles MediaPlayer errors by rebuilding or stopping the player, setting READY, and reporting a
 * code through notifyEvent. Returning true marks the error as handled, so the MediaPlayer does not
 * go on to call its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.info("MusicPlayer",
				(new StringBuilder()).append("player error: ").append(what)
						.append(", ").append(extra).toString());
		switch (what) {
		// MediaPlayer.MEDIA_ERROR_SERVER_DIED: the dead player is released on the callback thread,
		// which then sleeps 300 ms before building a new one. No onStopped is sent in this case.
		case 100:
			Logger.debug("somusic", "player error died");
			player.mediaPlayer.release();
			try {
				Thread.sleep(300L);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			player.mediaPlayer = new MediaPlayer();
			player.setupListeners();
			player.setState(PlayerState.READY);
			player.notifyEvent(9);
			break;

		// MediaPlayer.MEDIA_ERROR_UNKNOWN: stop resets the player and sends onStopped before event
		// 8 is reported.
		case 1:
			Logger.debug("somusic", "player error unknown");
			player.stop();
			player.setState(PlayerState.READY);
			player.notifyEvent(8);
			break;

		// Any other code goes through the same stop path and is reported as -1.
		default:
			player.stop();
			player.setState(PlayerState.READY);
			player.notifyEvent(-1);
			break;
		}
		return true;
	}

	final MusicPlayer player;

	PlayerErrorListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
