/*
 * Plays raw PCM from a PcmSource through a streaming AudioTrack. play computes the duration,
 * builds the track and starts a thread running run, which feeds source data into the track until
 * the data ends, stop runs, or the thread is interrupted. Progress comes from periodic track
 * callbacks that each add 500 ms. Completion is reported at most once per play: from the marker
 * callback, from stop, or from a delayed handler message scheduled near the end.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.io.IOException;

public class PcmPlayer extends AbstractPlayer implements AudioTrack.OnPlaybackPositionUpdateListener, Runnable {
    private static final int MIN_BUFF_SIZE = 2;
    private static final int PERIOD = 500, MSG_SHOW_TOP_NOTIFICATION = 0;
    private int notifyPeriod;// Number of frames per 500ms
    private AudioTrack track;
    private PcmFormat format;
    private PcmSource source;
    private Thread playThread;
    private int durationMs = 0, bufferSize = 0;
    private byte[] buffer = null;
    private int playedMs = 0;// Playback progress, counted manually from the periodic notifications
    private PlayerState state = PlayerState.UNINIT;
    private boolean throttled = false;
    private int gainValue = -1, gainMax = -1;// Current audio gain and maximum gain
    private PlayerListener listener;
    private boolean completed = false;// Prevent callback from being called twice
    private Handler handler = new PcmPlayerHandler(this);// Used for complete callback after end of file

    private int createTrack() {
        int channel = (format.channels == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO
                : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
        int bitdepth = (format.bitsPerSample == 8) ? AudioFormat.ENCODING_PCM_8BIT
                : AudioFormat.ENCODING_PCM_16BIT;
        bufferSize = AudioTrack.getMinBufferSize(format.sampleRate, channel, bitdepth);// Minimum buffer size in bytes
        buffer = new byte[bufferSize];
        // The track is given twice the minimum size while each write supplies one minimum-size
        // chunk.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, format.sampleRate,
                channel, bitdepth, bufferSize * MIN_BUFF_SIZE,
                AudioTrack.MODE_STREAM);

        // Set the callback interval for onPeriodicNotification
        notifyPeriod = format.sampleRate * PERIOD / 1000;
        // At 16000 Hz this gives 16000*500/1000 = 8000 frames, so the callback fires every half
        // second.
        track.setPositionNotificationPeriod(notifyPeriod);
        // The marker sits at the frame where the computed duration ends: 3000 ms at 16000 Hz gives
        // 48000 frames. The long cast keeps the rate-times-milliseconds product from overflowing.
        int duration = (int) ((long) format.sampleRate * durationMs / 1000);// In frames
        track.setNotificationMarkerPosition(duration);
        // Set the listener
        track.setPlaybackPositionUpdateListener(this);

        applyGain();
        return 0;
    }

    private void applyGain() {
        // Gain is applied only when a value of zero or more, a positive maximum and a track all
        // exist. A value of 5 with a maximum of 15 sets both channels to about 0.33.
        if (gainValue >= 0 && gainMax > 0 && (track != null)) {
            float percent = 1.0f * gainValue / gainMax;
            track.setStereoVolume(percent, percent);
        }
    }

    /**
     * completed is cleared only in play, so onCompleted runs at most once per play. Pending
     * completion messages are removed so that a later one cannot fire.
     */
    final void notifyComplete() {
        state = PlayerState.READY;
        if (listener != null && !completed) {
            completed = true;
            listener.onCompleted();
            Logger.info("pcmdebug", "play complete");
        }
        handler.removeMessages(MSG_SHOW_TOP_NOTIFICATION);
    }

    @Override
    public int play(MediaSource src) {
        int result = -1;
        if (src != null) {
            completed = false;
            state = PlayerState.OPENING;
            if (listener != null)
                listener.onOpening();

            source = (PcmSource) src;
            playedMs = source.getSeconds(); // Only for play time callback

            format = source.getFormat();
            if (format != null) {
                long totalBytes = source.getTotalBytes();// The number of bytes in the data being played
                if (format.channels == 2)
                    totalBytes = totalBytes / 2; // Stereo: count bytes per channel
                // Duration in ms is bytes*8000 / (bits*rate). For 32000 bytes of 16-bit mono at
                // 16000 Hz, that is 32000*8000/256000 = 1000 ms. Stereo bytes are halved first, so
                // the channel count drops out.
                durationMs = (int) (totalBytes * 1000 * 8 / (format.bitsPerSample * format.sampleRate));
                Logger.debug("pcmdebug", "PCM数据长度：" + totalBytes);
                Logger.debug("pcmdebug", "PCM bits: " + format.bitsPerSample);
                Logger.debug("pcmdebug", "PCM 采样率：" + format.sampleRate);
                Logger.debug("pcmdebug", "PCM 时长： " + durationMs / 1000);
                // For data shorter than one second, completion is also scheduled by a message one
                // second later.
                if (durationMs / 1000 <= 0)
                    handler.sendEmptyMessageDelayed(MSG_SHOW_TOP_NOTIFICATION,
                            1000);
                // When less than a second remains after the start offset, completion is scheduled
                // for exactly the remaining time.
                if (this.durationMs - this.playedMs < 1 * 1000)
                    handler.sendEmptyMessageDelayed(MSG_SHOW_TOP_NOTIFICATION,
                            this.durationMs - this.playedMs);

                if (format.bitsPerSample != 16 && format.bitsPerSample != 8)
                    Logger.warn("PCMPlayer", "注意：可能比特率传递错了，应该传递8或者16");

                createTrack();
                state = PlayerState.PLAYING;
                if (listener != null)
                    listener.onStarted();
                result = 0;

                playThread = new Thread(this);
                playThread.start();
            }
        }
        return result;
    }

    @Override
    public void onSizeChanged(int volume, int max) {
        this.gainValue = volume;
        this.gainMax = max;
        applyGain();
    }

    @Override
    public void create(Context context) {
        state = PlayerState.READY;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRequesting() {
        return false;
    }

    @Override
    public boolean supportsType(MediaType type) {
        return type == MediaType.TypePCM;
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public boolean pause() {
        // Only a playing player can pause. Removing the pending completion message keeps it from
        // firing while paused, and resume schedules it again near the end.
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
            handler.removeMessages(MSG_SHOW_TOP_NOTIFICATION);
            try {
                track.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null)
                listener.onPaused();
            return true;
        }

        return false;
    }

    @Override
    public boolean resume() {
        if (state == PlayerState.PAUSED) {
            track.play();
            state = PlayerState.PLAYING;
            // Within the last second of the duration, completion is rescheduled one second out.
            if (this.durationMs - this.playedMs <= 1 * 1000)
                handler.sendEmptyMessageDelayed(MSG_SHOW_TOP_NOTIFICATION, 1000);

            if (listener != null)
                listener.onResumed();
            return true;
        }
        return false;
    }

    /**
     * Stops the track, interrupts the feeding thread and releases the source, then reports stop.
     * notifyComplete still calls onCompleted if this play had not completed yet.
     */
    @Override
    public int stop() {
        try {
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // run keeps its own track reference. It checks the playThread field and the
                // interrupt flag to leave its loop, and it releases the track itself.
                track = null;
            }
            if (playThread != null) {
                playThread.interrupt();
                playThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (source != null) {
            try {
                source.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            source = null;
        }

        state = PlayerState.READY;
        if (listener != null)
            listener.onStopped();
        notifyComplete();

        return 0;
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public int getDuration() {
        return durationMs;
    }

    @Override
    public int getPosition() {
        return playedMs;
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        Logger.info("pcmdebug", "play complete");
        state = PlayerState.READY;
        notifyComplete();
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        // Each callback adds one 500 ms period. Within the last second it queues another
        // completion message one second out; pause and notifyComplete remove all such messages.
        playedMs += PERIOD;
        Logger.info("pcmdebug", "pcm player tick = " + playedMs);
        if (this.durationMs - this.playedMs <= 1 * 1000)
            handler.sendEmptyMessageDelayed(MSG_SHOW_TOP_NOTIFICATION, 1000);
    }

    /**
     * Primes the track with one chunk before calling play, then keeps reading and writing chunks.
     * The loop ends when no data comes back, when stop clears playThread, or on interrupt; while
     * paused it sleeps in 100 ms steps without writing. After the data ends it waits while the
     * state is PLAYING or PAUSED, until completion or stop sets READY, and then releases the
     * track.
     */
    public void run() {
        AudioTrack localTrack = track;
        int read = 0;
        try {
            read = source.read(buffer);

            localTrack.write(buffer, 0, read);
            localTrack.play();

            read = source.read(buffer);
            while (read > 0 && playThread != null && !Thread.interrupted()) {
                try {
                    if (throttled) {
                        Thread.sleep(10);
                        continue;
                    }
                    Thread.sleep(0);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    return;
                }

                // Writes go through the local reference, so clearing the track field in stop does
                // not cut off a write already under way.
                synchronized (this) {
                    if (localTrack == null)
                        return;
                    localTrack.write(buffer, 0, read);
                }
                read = source.read(buffer);

                while (state == PlayerState.PAUSED)
                    Thread.sleep(100);
            }
            // At end of data, let the buffered audio finish before the track is released.
            while (read <= 0 && (state == PlayerState.PLAYING || state == PlayerState.PAUSED))
                Thread.sleep(100);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localTrack != null)
            localTrack.release();
    }
}
