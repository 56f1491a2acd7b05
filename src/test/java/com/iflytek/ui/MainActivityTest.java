/*
 * Checks the home grid of MainActivity and its sign-in guard. opens taps a view and asserts that
 * the next queued activity is the given class. makes taps the make entry, picks one way from the
 * dialog that appears and asserts which screen is started. The first test signs in, waits for the
 * message badge and goes through three make ways and five grid entries. The second starts
 * MainActivity with nobody signed in and expects LoginActivity to be started and MainActivity to
 * finish.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;
import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;
import com.iflytek.ui.sh.more.GuideActivity;
import com.iflytek.ui.sh.more.MoreActivity;
import com.iflytek.ui.sh.more.ShareActivity;
import com.iflytek.ui.sh.staff.StaffManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls each see only the
     * screen that their own tap started.
     */
    private static void opens(MainActivity main, int id, Class<?> screen) {
        Host.click(main, id);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The failure message names the tapped view by its resource entry name, since the id alone
        // is only a number.
        assertNotNull("nothing opened from " + main.getResources().getResourceEntryName(id), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void makes(MainActivity main, int way, Class<?> screen) {
        Host.click(main, R.id.make_layout);
        // The make ways come from the latest dialog, which the tap on make_layout must have shown.
        Dialog clip = ShadowDialog.getLatestDialog();
        assertTrue(clip.isShowing());
        clip.findViewById(way).performClick();
        // The screen is started only after the dialog's click has been handled, so the main looper
        // is settled before the queued intent is read.
        Host.settle(0);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridOpensEachScreenAndShowsTheMessageBadge() {
        MainActivity main = (MainActivity) Host.signIn("13900000001");
        Host.settle(0);
        assertNotNull(MainActivity.getPlayerService());
        // Host.serve() runs on each check, so the server can answer the request that makes the
        // badge visible within the 10000 ms limit.
        Host.waitFor(() -> {
            Host.serve();
            return main.findViewById(R.id.has_systemmsg).getVisibility() == View.VISIBLE;
        }, 10000);
        makes(main, R.id.write_clip, CreateTextRingActivity.class);
        makes(main, R.id.record_clip, CreateRecordRingActivity.class);
        makes(main, R.id.add_sound, CreateAudioRingActivity.class);
        opens(main, R.id.staff_layout, StaffManagementActivity.class);
        opens(main, R.id.sh_layout, ColorRingManagerActivity.class);
        opens(main, R.id.more_layout, MoreActivity.class);
        opens(main, R.id.main_share, ShareActivity.class);
        opens(main, R.id.main_help, GuideActivity.class);
    }

    @Test
    public void anUnsignedUserIsSentToLogin() {
        Host.startServer();
        // the splash loads the saved state: nobody signed in on this phone
        Host.start(SplashActivity.class, null);
        Host.bind(PlayerService.class);
        MainActivity main = Host.start(MainActivity.class, null);
        // The redirect happens while MainActivity is being created, so the LoginActivity intent is
        // already queued when start returns.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
