package unnamed;

import java.util.TimerTask;

// TimerTask that advances the estimated playback position.

class StreamProgressTimerTask extends TimerTask {
    final StreamAudioPlayer player;
    
    StreamProgressTimerTask(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Advances only while audio flows, and never past bufferedPosition. With 2000 buffered and
        // an 1800 estimate, the next tick gives 2000, not 2300.
        if (this.player.hasAudio && this.player.state == PlayerState.PLAYING) {
        	// Advance playback position by 500ms, capped at 1 second step.
            long prevPosition = this.player.playbackPosition;
            this.player.playbackPosition += 500;
            if (this.player.playbackPosition - prevPosition > 1000) {
                this.player.playbackPosition = prevPosition + 999;
            }
            if (this.player.playbackPosition > this.player.bufferedPosition) {
                this.player.playbackPosition = this.player.bufferedPosition;
            }
        }
        else if (this.player.playbackPosition > this.player.bufferedPosition) {
            this.player.playbackPosition = this.player.bufferedPosition;
        }
    }
}
