/*
 * Releases the given MediaPlayer when run. Any exception from release is printed and not rethrown,
 * so whatever runs the task keeps going.
 */
package unnamed;

import android.media.MediaPlayer;

class PlayerReleaseTask implements Runnable {
    final MusicPlayer owner;
    final MediaPlayer player;

    PlayerReleaseTask(MusicPlayer owner, MediaPlayer player) {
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
