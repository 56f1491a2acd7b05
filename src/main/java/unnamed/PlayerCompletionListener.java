/*
 * When a track finishes, swaps in a fresh MediaPlayer, sets the state to READY, and then sends
 * onCompleted.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The reset happens before the notification, so listeners that start the next source
		// already find a new player.
		player.resetPlayer();
		player.setState(PlayerState.READY);
		player.notifyCompleted();
	}

	final MusicPlayer player;

	PlayerCompletionListener(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}
}
