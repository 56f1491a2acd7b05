/*
 * Runs on the player's handler after playback ends by itself: marks the player READY, joins its
 * threads, cancels the timer, then calls the prepared listener. Being posted keeps the joins off
 * the play thread.
 */
package unnamed;

class PlayCompleteRunnable implements Runnable {
    final PlayAudioThread playThread;

    PlayCompleteRunnable(PlayAudioThread playAudioThread) {
        this.playThread = playAudioThread;
    }

    @Override
    public void run() {
        this.playThread.player.state = PlayerState.READY;
        this.playThread.player.stopThreads();
        if (this.playThread.player.preparedListener != null) {
            this.playThread.player.preparedListener.onPrepared(this.playThread.player);
        }
    }
}
