/*
 * Background worker that drains a StreamAudioPlayer's pendingQueue, decodes each compressed chunk
 * with the player's decoder, and offers the results to playQueue stamped with the decoder
 * position. It shares the player's queues, buffers and flags. It stops when stopDecodeRequested is
 * set, or when the data has ended and nothing is pending. On exit it sets decodeFinished so
 * PlayAudioThread can tell no more packets will come.
 */
package unnamed;

import android.util.Log;

class DecodeThread extends Thread {
    final StreamAudioPlayer player;

    DecodeThread(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        AudioPacket sourceChunk;
        byte[] output;
        while (!this.player.stopDecodeRequested) {
            // Backs off 100 ms while playQueue is full or nothing is pending. An interrupt is only
            // logged and does not end the thread.
            if (this.player.playQueue.isFull() || this.player.pendingQueue.isEmpty()) {
                if (!this.player.dataEnded || !this.player.pendingQueue.isEmpty()) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Data has ended and the pending queue is empty, so decoding is complete.
                    this.player.stopDecodeRequested = true;
                    break;
                }
            } else {
                sourceChunk = this.player.pendingQueue.poll();
                if (sourceChunk != null) {
                    output = sourceChunk.getData();
                    if (output != null && output.length > 0) {
                        // 4096 is the size of decodeBuffer and the input size decodeOutBuffer was
                        // allocated for in notifyContentType.
                        if (output.length <= 4096) {
                            int outputLength = this.player.decoder.transform(output, output.length, this.player.decodeOutBuffer, false);
                            if (this.player.decodeOutBuffer != null && outputLength > 0) {
                                sourceChunk = new AudioPacket(this.player.decodeOutBuffer, outputLength);
                                sourceChunk.setTimestamp(this.player.decoder.getPosition());
                                this.player.playQueue.offer(sourceChunk);
                            }
                        } else {
                            // larger chunks are decoded in pieces of at most 4096 bytes
                            int totalLength = 0;
                            int cutPos = 0;
                            int byteCount = 0;
                            // A 10000-byte chunk is decoded as 4096, 4096 and 1808 bytes through
                            // decodeBuffer, and each result is queued as its own packet.
                            while (cutPos < output.length) {
                                byteCount = output.length - cutPos;
                                if (byteCount > 4096) {
                                    byteCount = 4096;
                                }
                                System.arraycopy(output, cutPos, this.player.decodeBuffer, 0, byteCount);
                                cutPos += byteCount;
                                int decodedLength = this.player.decoder.transform(this.player.decodeBuffer, byteCount, this.player.decodeOutBuffer, false);
                                if (decodedLength > 0) {
                                    totalLength += decodedLength;
                                    AudioPacket packet = new AudioPacket(this.player.decodeOutBuffer, decodedLength);
                                    packet.setTimestamp(this.player.decoder.getPosition());
                                    this.player.playQueue.offer(packet);
                                }
                            }
                        }
                    }
                }
            }
        }
        this.player.decodeFinished = true;
        Log.d("StreamAudioPlayer", "DecodeThread complete...");
    }
}
