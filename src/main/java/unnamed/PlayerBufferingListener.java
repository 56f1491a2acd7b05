/*
 * Forwards the MediaPlayer's buffering percent to every MusicPlayer listener as onProgress.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		player.notifyBuffering(percent);
	}

	final MusicPlayer player;

	PlayerBufferingListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
