/*
 * Tests applying a voice skin from MenuActivity's skin page as the phone's ringtone, alarm and
 * notification sound. The test mounts external storage with registered space stats, binds
 * PlayerService and starts MenuActivity as the launcher would. It then opens the side menu and the
 * skin grid, taps the first skin and applies it. It checks the RESULT_OK result, the success toast
 * and that each of the three default sound URIs leads to a non-empty file.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.PhoneUser;

@RunWith(RobolectricTestRunner.class)
public class VoiceSkinItemActivityTest {

    @Test
    public void voiceSkinIsAppliedAsRingtoneAlarmAndNotification() {
        Host.startServer();
        PhoneUser.freshApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats gives 1 << 20 = 1048576 blocks in all, with 1 << 19 = 524288 free and
        // available, so the storage reports half its space free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Host.bind(PlayerService.class);
        MenuActivity menu = Host.start(MenuActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // frames runs once before the menu button is clicked and again after, so that the side
        // menu has finished opening before the skin entry is tapped.
        frames(menu);
        Host.click(menu, R.id.menu_list_btn);
        frames(menu);
        Host.click(menu, R.id.left_menu_skin_layout);
        GridView grid = (GridView) menu.findViewById(R.id.voice_skin_gridview);
        // The grid's adapter is filled from the server, so the test waits with the clock running
        // until it has at least one item.
        PhoneUser.waitLive(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000);
        grid.performItemClick(null, 0, 0);
        Activity skin = Host.startNext(menu);
        Host.click(skin, R.id.voice_skin_apply);
        PhoneUser.waitLive(skin::isFinishing, 20000);

        assertEquals(Activity.RESULT_OK, shadowOf(skin).getResultCode());
        assertEquals(skin.getString(R.string.apply_success), ShadowToast.getTextOfLatestToast());
        for (int type : new int[] {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            // The default URI's path is used as a file path; File.length() returns 0 for a file
            // that does not exist, so a missing file fails too.
            File f = new File(RingtoneManager.getActualDefaultRingtoneUri(skin, type).getPath());
            assertTrue(f + " applied", f.length() > 0);
        }
    }

    /** Draws the screen for a second of frames, as the phone would, so the side menu slides open. */
    private static void frames(Activity activity) {
        // The bitmap is 480 by 800 so the decor view has a full-size surface to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            // Each frame advances the looper 16 ms before drawing, so 60 frames make 960 ms of
            // animation time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }
}
