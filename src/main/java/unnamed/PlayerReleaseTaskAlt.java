/*
 * Releases its MediaPlayer when run, like PlayerReleaseTask, and prints any exception instead of
 * passing it on.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerReleaseTaskAlt implements Runnable {
    final MediaPlayer player;
    final MusicPlayer owner;

    PlayerReleaseTaskAlt(MusicPlayer owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    public void run() {
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
