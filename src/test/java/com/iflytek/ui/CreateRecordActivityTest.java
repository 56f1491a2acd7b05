/*
 * Drives one Robolectric test through the record screen. The server, SD card, tone, player service
 * and activity group are set up first. The test then opens the help screen from the title tip,
 * records a take with two taps on the record button, and plays and stops that take. Finally it
 * posts the take and checks that a ShareListActivity start was queued whose share content names an
 * .mp3 file.
 */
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

import testsupport.Host;
import testsupport.PhoneUser;
import testsupport.Tone;
import unnamed.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class CreateRecordActivityTest {

    @Test
    public void recordsUploadsAndOffersToShare() {
        Host.startServer();
        Host.sdCard();
        Tone.play();
        Host.bind(com.iflytek.player.PlayerService.class);
        // The activity group is started before the record screen because the playback check later
        // reads the player service through VoiceShowFrameworkActivityGroup.getPlayerService().
        Host.start(VoiceShowFrameworkActivityGroup.class, null);

        CreateRecordActivity rec = Host.start(CreateRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateRecordActivity.class));
        Host.click(rec, R.id.title_tip);
        assertTrue(Host.startNext(rec) instanceof CreateRecordHelpActivity);

        // The first tap begins a take and the second one ends it, so the play button is expected
        // only after the second tap.
        Host.click(rec, R.id.create_record_record);
        Host.settle(1500);
        Host.click(rec, R.id.create_record_record);
        // the take is previewed, then stopped
        assertTrue(rec.findViewById(R.id.create_record_play).isShown());
        Host.click(rec, R.id.create_record_play);
        // Waits, with a 10000 ms limit, until the group's player service reports PLAYING, so the
        // next tap on the play button stops playback rather than starting it again.
        PhoneUser.waitLive(() -> VoiceShowFrameworkActivityGroup.getPlayerService().getState() == PlayerState.PLAYING, 10000);
        Host.click(rec, R.id.create_record_play);
        Host.click(rec, R.id.create_record_notify);
        // Posting the take goes through the server, so the test waits up to 30 seconds for a
        // started activity to be queued before taking it.
        Host.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null, 30000);

        Intent share = shadowOf(rec).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("key_share_content").endsWith(".mp3"));
    }
}
