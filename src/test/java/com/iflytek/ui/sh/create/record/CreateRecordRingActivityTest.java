/*
 * Robolectric test of recording a ring: a fake microphone feeds ShadowAudioRecord, and the test
 * drives the record activity through recording, the background-music step, naming, and
 * save-and-set. After the server confirms, it checks that a mixed mp3 exists for the chosen
 * background and that the ring manager lists a ring with the default name prefix and real content.
 * The Tone source keeps a sample counter across reads, so one instance serves exactly one
 * recording.
 */
package com.iflytek.ui.sh.create.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Host;
import testsupport.SignedIn;
import unnamed.ColorRing;

@RunWith(RobolectricTestRunner.class)
public class CreateRecordRingActivityTest {

    /** The host's microphone: two seconds of a 16 kHz 16-bit tone, then silence. */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Count of samples produced so far; it only grows, so the tone plays once per Tone
         * instance.
         */
        private int sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            // 32000 samples is two seconds at 16000 Hz; after that each read sleeps 40 ms and
            // returns 0 bytes, giving silence without a busy loop in the reader.
            if (sample >= 32000) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see that it was
                    // interrupted.
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
            // Each sample fills two bytes, low byte first; the i + 1 < size test leaves a trailing
            // odd byte unwritten.
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                // A 440 Hz sine of peak 8000; in each 8000-sample block the first 6000 samples are
                // at full level and the last 2000 at a tenth, e.g. sample 7000 has peak 800,
                // giving loud and quiet stretches.
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0) * (sample % 8000 < 6000 ? 1 : 0.1));
                data[offset + i] = (byte) s;
                data[offset + i + 1] = (byte) (s >> 8);
            }
            // Returns the even number of bytes written, e.g. size 1025 returns 1024.
            return size - size % 2;
        }
    }

    @Test
    public void recordsDenoisesMixesAndSavesRing() throws Exception {
        // The source must be installed before the record activity opens the recorder.
        ShadowAudioRecord.setSource(new Tone());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.sdCard();
        MainActivity main = SignedIn.customer("13900001003");
        Host.click(main, R.id.make_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.record_clip).performClick();
        CreateRecordRingActivity rec = (CreateRecordRingActivity) Host.startNext(main);

        Host.click(rec, R.id.record_or_stop);
        // 64000 bytes is 32000 samples of 2 bytes, so the file holds the whole two-second tone
        // before recording stops.
        Host.waitFor(() -> new File(rec.getRecordPath()).length() >= 64000, 10000);
        Host.click(rec, R.id.record_or_stop);
        Host.click(rec, R.id.next_step);
        // The click at 163 may not advance the page; each poll clicks next_step again until the
        // background-music page exists, for up to 20000 ms.
        Host.waitFor(() -> {
            Host.click(rec, R.id.next_step);
            return rec.findViewById(R.id.bgmusic_dots_layout) != null;
        }, 20000);
        assertTrue(rec.hasRecording());
        // The background URL is set asynchronously after the page appears.
        Host.waitFor(() -> rec.getBackgroundUrl() != null, 10000);
        Host.click(rec, R.id.next_step);
        // Activity-wide lookup finds a save_and_set that is GONE; the visible one is found inside
        // record_centerlayout_container, so the two lookups must stay separate.
        assertEquals(View.GONE, rec.findViewById(R.id.save_and_set).getVisibility());
        View namePage = rec.findViewById(R.id.record_centerlayout_container);
        namePage.findViewById(R.id.save_and_set).performClick();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置提交成功，1个工作日内生效！", shadowOf(done).getMessage().toString());
        // The mixed output is written to the work path derived from the background URL plus
        // ".mp3".
        assertTrue(new File(rec.getWorkPath(rec.getBackgroundUrl()) + ".mp3").exists());
        // The negative button closes the result dialog, and the activity then finishes.
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(rec::isFinishing, 2000);

        Host.click(main, R.id.sh_layout);
        ColorRingManagerActivity manager = (ColorRingManagerActivity) Host.startNext(main);
        Host.waitFor(() -> !ColorRingManagerActivity.getRingItems(manager).isEmpty(), 10000);
        ColorRing ring = (ColorRing) ColorRingManagerActivity.getRingItems(manager).get(0);
        // The ring gets a default name built from the shop, so only its prefix is checked.
        assertTrue(ring.getId().startsWith("测试企业1003的彩铃"));
        // Over 1000 bytes shows the server stored real audio, not an empty file.
        assertTrue(new java.net.URL(ring.getName()).openStream().readAllBytes().length > 1000);
    }
}
