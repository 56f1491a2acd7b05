package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class CreateRecordActivityTest {

    /** The host's microphone: a 440 Hz tone at 16 kHz, 16 bit, in real time. */
    private static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        private int sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i + 1 < size; i += 2, sample++) {
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
                data[offset + i] = (byte) s;
                data[offset + i + 1] = (byte) (s >> 8);
            }
            try {
                Thread.sleep(size / 32);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size - size % 2;
        }
    }

    @Test
    public void recordsUploadsAndOffersToShare() {
        Host.startServer();
        Host.sdCard();
        ShadowAudioRecord.setSource(new Tone());
        Host.bind(com.iflytek.player.PlayerService.class);
        Host.start(VoiceShowFrameworkActivityGroup.class, null);

        CreateRecordActivity rec = Host.start(CreateRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateRecordActivity.class));
        Host.click(rec, R.id.title_tip);
        assertTrue(Host.startNext(rec) instanceof CreateRecordHelpActivity);

        Host.click(rec, R.id.create_record_record);
        Host.settle(1500);
        Host.click(rec, R.id.create_record_record);
        Host.click(rec, R.id.create_record_notify);
        Host.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null, 30000);

        Intent share = shadowOf(rec).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("key_share_content").endsWith(".mp3"));
    }
}
