/*
 * When a seek finishes, starts playback, sets PLAYING and sends onPlaying, even if the player was
 * paused before the seek.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		player.mediaPlayer.start();
		player.setState(PlayerState.PLAYING);
		player.notifyPlaying();
	}

	final MusicPlayer player;

	PlayerSeekListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
