/*
 * Ignores every MediaPlayer info event and returns false, which reports it as not handled.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	final MusicPlayer player;

	PlayerInfoListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
