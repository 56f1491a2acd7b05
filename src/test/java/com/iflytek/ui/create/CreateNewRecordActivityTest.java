/*
 * Drives the voice-recording screen end to end under Robolectric, with a stub server, an SD card,
 * the player service and the framework activity group already running. A finish tapped before any
 * recording must show the no-recording toast and leave no wait dialog open. A real recording is
 * then made by tapping record once to start and once to stop. The screen should then finish with
 * RESULT_OK and a "creat_work" extra that casts to FileAudioSource, and its PCM file should not be
 * empty.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.shring.R;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.Tone;
import unnamed.FileAudioSource;

@RunWith(RobolectricTestRunner.class)
public class CreateNewRecordActivityTest {

    @Test
    public void recordsAndReturnsTheClip() {
        // Every host piece is set up before the recorder starts: the server, the SD card, the
        // tone, the bound player service and the framework group.
        Host.startServer();
        Host.sdCard();
        Tone.play();
        Host.bind(com.iflytek.player.PlayerService.class);
        Host.start(VoiceShowFrameworkActivityGroup.class, null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateNewRecordActivity.class);
        // The "pcm_file_name" extra is the name the screen is asked to use for its PCM output.
        intent.putExtra("pcm_file_name", "clip_record_1");
        CreateNewRecordActivity rec = Host.start(CreateNewRecordActivity.class, intent);
        // done before recording: told so, and its wait dialog goes
        Host.click(rec, R.id.complete_create_btn);
        assertEquals(rec.getString(R.string.norecordfile), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Host.click(rec, R.id.record_start);
        // Polls for up to 10000 ms until the recording file holds at least 32000 bytes, so the
        // stop tap comes after real audio has been written.
        Host.waitFor(() -> new File(rec.getRecordPath()).length() >= 32000, 10000);
        // A second tap on the same record_start button, after the size check, ends the recording.
        Host.click(rec, R.id.record_start);
        Host.click(rec, R.id.complete_create_btn);
        // Finishing can include encoding, so the wait allows up to 30000 ms before the result is
        // read.
        Host.waitFor(rec::isFinishing, 30000);

        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        // The cast throws ClassCastException if the "creat_work" extra is not a FileAudioSource.
        FileAudioSource clip = (FileAudioSource) shadowOf(rec).getResultIntent().getSerializableExtra("creat_work");
        assertTrue(new File(rec.getPcmPath()).length() > 0);
    }
}
