/*
 * Runs recorded audio through the app's audio chain end to end. A synthetic microphone feeds
 * AudioRecorder, whose onData chunks are written to a PCM file until two seconds are captured.
 * FileAudioSource then encodes that file to MP3, and AudioNormalizer decodes the MP3 back.
 * VoiceChangeThread pitches the recording up and GainDenoiser denoises it. Every later stage reads
 * the PCM written while recording, so recording is stopped and the stream closed before any of
 * them runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.voicechange.VoiceChanger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recordingEncodesToMp3ThatDecodesBackAndTakesVoiceChangeAndDenoise() throws Exception {
        // the host's microphone: a 200 Hz voice-like tone with harmonics, 16 kHz 16-bit mono
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the wave stays continuous from one buffer to the
            // next.
            long n;

            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Only whole little-endian 16-bit samples are written; for len 1025 one odd byte
                // is left and 1024 is reported.
                for (int i = 0; i + 1 < len; i += 2, n++) {
                    double v = 0;
                    for (int k = 1; k <= 4; k++) {
                        v += Math.sin(2 * Math.PI * 200 * k * n / 16000) / k;
                    }
                    // Harmonics at 200, 400, 600 and 800 Hz with 1/k amplitude peak below about
                    // 2.08, so times 6000 stays near 12500, inside the short range.
                    short s = (short) (v * 6000);
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                return len - len % 2;
            }
        });
        File dir = Files.createTempDirectory("rec").toFile();
        File rec = new File(dir, "rec.pcm");
        FileOutputStream out = new FileOutputStream(rec);
        AudioRecorder recorder = new AudioRecorder();
        recorder.setRecordListener(new AudioRecorderListener() {
            public void onComplete(AudioRecorder r) {
            }

            public void onData(AudioRecorder r, byte[] d, int n) {
                try {
                    // 64000 bytes is 32000 samples, two seconds at 16 kHz; the min trims the last
                    // chunk so the file ends at exactly that size.
                    if (rec.length() < 64000) {
                        out.write(d, 0, Math.min(n, (int) (64000 - rec.length())));
                    }
                } catch (IOException e) {
                    // The listener method cannot throw IOException, so it is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

            public void onProgress(AudioRecorder r, int e) {
            }
        });
        assertTrue(recorder.start());
        Host.waitFor(() -> rec.length() >= 64000, 10000);
        recorder.stop();
        out.close();

        // encoded as the record dialog does, then decoded back as the player's normalizer does
        File mp3 = new File(dir, "rec.mp3");
        AtomicReference<String> encoded = new AtomicReference<>();
        FileAudioSource source = new FileAudioSource(1, new File(dir, "work.pcm").getPath());
        source.setListener(new TaskListener() {
            public void onCreated() {
                encoded.set("created");
            }

            public void onResult(int index, boolean created) {
                // compareAndSet keeps an earlier "created"; "failed" is recorded only if onResult
                // arrives before onCreated.
                encoded.compareAndSet(null, "failed");
            }
        });
        source.startEncode(rec.getPath(), mp3.getPath());
        Host.waitFor(() -> encoded.get() != null, 10000);
        assertEquals("created", encoded.get());
        assertTrue(mp3.length() > 1000);
        File back = new File(dir, "back.pcm");
        new AudioNormalizer().decodeAndNormalize(mp3.getPath(), back.getPath());
        // The round trip must keep the length within 6%, i.e. 64000 ± 3840 bytes.
        assertEquals(rec.length(), back.length(), rec.length() * 0.06);

        // the "child" voice lifts a 200 Hz average pitch to 400 Hz
        File high = new File(dir, "high.pcm");
        AtomicReference<String> changed = new AtomicReference<>();
        VoiceChangeThread change = new VoiceChangeThread();
        change.setListener(new VoiceChangeListener() {
            public void onDone(String path) {
                changed.set(path);
            }

            public void onError(String message) {
                changed.set(message);
            }
        });
        change.startChange(rec.getPath(), high.getPath(), 2);
        change.join(10000);
        // The listener stores the output path on success or a message on error, so equality means
        // the change finished.
        assertEquals(high.getPath(), changed.get());
        float before = VoiceChanger.getAvgFreqParamOnFile(rec.getPath());
        float after = VoiceChanger.getAvgFreqParamOnFile(high.getPath());
        assertEquals(200, before, 20);
        // Both pitches allow 10%: 180 to 220 Hz before, 360 to 440 Hz after.
        assertEquals(400, after, 40);

        File clean = new File(dir, "clean.pcm");
        new GainDenoiser().normalizeAndDenoise(rec.getPath(), clean.getPath(), 10000f);
        assertEquals(rec.length(), clean.length());
    }
}
