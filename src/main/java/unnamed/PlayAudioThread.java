/*
 * Playback worker for StreamAudioPlayer. It starts the AudioTrack, writes each packet from
 * playQueue to it, and writes the 128-byte silenceBuffer whenever the queue is empty so the track
 * keeps streaming. It ends on stopPlayRequested, on an exception, or once data has ended, nothing
 * is pending and decoding has finished. A natural end posts PlayCompleteRunnable to the player's
 * handler.
 */
package unnamed;

import android.util.Log;

class PlayAudioThread extends Thread {
    final StreamAudioPlayer player;

    PlayAudioThread(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        int teminatecount = 0;
        this.player.audioTrack.play();
        while (!this.player.stopPlayRequested) {
            try {
                AudioPacket item = this.player.playQueue.poll();
                if (item != null) {
                	player.hasAudio = true;
                    byte[] data = item.getData();
                    if (data != null) {
                    	this.player.state = PlayerState.PLAYING;
                        // The previous packet's timestamp becomes playbackPosition, and this
                        // packet's becomes bufferedPosition.
                        this.player.playbackPosition = this.player.bufferedPosition;
                        this.player.bufferedPosition = item.getTimestamp();
                        if (this.player.sourceCallback != null) {
                            this.player.sourceCallback.onData(item);
                        }
                        // onData fires before the write and onRecycle after it.
                        this.player.audioTrack.write(data, 0, data.length);
                        if (this.player.sourceCallback != null) {
                            this.player.sourceCallback.onRecycle(item);
                        }
                    }
                } else {
					this.player.hasAudio = false;
					this.player.audioTrack.write(this.player.silenceBuffer, 0, this.player.silenceBuffer.length);
                    // The thread exits only after more than three empty polls with all three end
                    // conditions true.
                    if (this.player.dataEnded && this.player.pendingQueue.isEmpty() && this.player.decodeFinished) {
                        teminatecount++;
                        if (teminatecount > 3) {
                            Log.d("StreamAudioPlayer", "PlayAudioThread exit...");
                            if (this.player.sourceCallback != null) {
                                this.player.sourceCallback.onStart();
                            }
                            break;
                        }
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.player.onPlayComplete();
                break;
            }
        }
        if (this.player.audioTrack != null) {
            this.player.audioTrack.stop();
        }
        // Posted only for a natural end; after a requested stop, the caller of stopThreads handles
        // state.
        if (!this.player.stopPlayRequested) {
            this.player.handler.post(new PlayCompleteRunnable(this));
        }
        Log.d("StreamAudioPlayer", "PlayAudioThread complete...");
    }
}
