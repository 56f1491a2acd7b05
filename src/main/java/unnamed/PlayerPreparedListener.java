/*
 * Once the source is prepared, logs how long buffering took since openTime, then starts playback
 * at once. No separate start call is needed.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info("somusic",
				new StringBuilder().append("缓冲时间：")
						.append(System.currentTimeMillis() - player.openTime)
						.toString());
		// Listeners get onPrepared before playback starts, and onPlaying only after the state is
		// PLAYING.
		player.notifyPrepared();
		player.mediaPlayer.start();
		player.setState(PlayerState.PLAYING);
		player.notifyPlaying();
	}

	final MusicPlayer player;

	PlayerPreparedListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
