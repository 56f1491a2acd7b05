/*
 * The work is made with one text clip, and the same named work is then saved three times, each
 * through a newly opened save dialog. Those saves set it as the notification tone, the alarm and
 * the colour ring. The tone types are checked through RingtoneManager, and the colour ring through
 * a DefaultRingRequest to the stub server. A last dialog binds the Sina weibo account and only
 * shares, and the share's status text is then read from the file the Weibo client writes.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.share.sina.Weibo;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.PhoneUser;
import unnamed.DefaultRingRequest;
import unnamed.RingDetailResult;

/** The save dialog of CreateWorkActivity: a one-clip work set as SMS tone, alarm and colour ring, then shared (see CreateWorkActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SaveWorkDialogTest {
    /**
     * The same number is subscribed on the stub server and signed in, so the colour-ring save runs
     * for a subscribed user.
     */
    private static final String CALLER = "13900003333";

    @Test
    public void savedWorkSetAsSmsToneAlarmAndColourRingThenShared() throws Exception {
        Host.startServer();
        PhoneUser.freshApp();
        CreateWorkActivityTest.playPhone();
        StubServer.subscribe(CALLER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("enter_type", "enter_type_create");
        MenuActivity menu = Host.start(MenuActivity.class, intent);
        // Signing in happens before the create screen starts, so no login screen interrupts the
        // saves that follow.
        PhoneUser.signIn(CALLER);
        CreateWorkActivity a = (CreateWorkActivity) Host.startNext(menu);
        CreateWorkActivityTest.writeClip(a, CreateWorkActivityTest.addClip(a, R.id.write_clip, R.id.edit_tts_ring), "生日快乐", 1);

        // the dialog stays on its success panel: each use is chosen in a dialog opened anew
        assertEquals(a.getString(R.string.sms_success_tip), save(a, R.id.btn_noti));
        // The notification tone must now point to an mp3 file named after the work.
        assertTone(a, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(a.getString(R.string.alarm_success_tip), save(a, R.id.btn_alarm));
        assertTone(a, RingtoneManager.TYPE_ALARM);
        // The colour-ring tip is compared with a literal string, not a string resource.
        assertEquals("制作成功", save(a, R.id.btn_colorring));
        // The server's default ring for this user must carry the work's name, which shows the
        // colour-ring save reached the server.
        assertEquals("生日作品", ((RingDetailResult) Host.send(new DefaultRingRequest(), a)).getRing().ringName);

        // share only, to the Sina weibo bound from the dialog's check box
        Host.click(a, R.id.complete_create_btn);
        // The same finish button opens another save dialog, which this time only shares.
        Dialog save = ShadowDialog.getLatestDialog();
        CreateWorkActivityTest.tap(save, R.id.sina_check_box);
        // The check box starts a weibo binding, which PhoneUser completes through the
        // login_bind_sina view before the dialog goes on.
        PhoneUser.bindWeibo(a, R.id.login_bind_sina);
        // usage_switch is tapped before sharing, and then btn_share is tapped.
        CreateWorkActivityTest.tap(save, R.id.usage_switch);
        CreateWorkActivityTest.tap(save, R.id.btn_share);
        TextView tip = (TextView) save.findViewById(R.id.success_tip);
        PhoneUser.waitLive(() -> tip.getText().length() > 0, 30000);
        assertEquals(a.getString(R.string.share_success_tip), tip.getText().toString());
        // Weibo.STATUSES_FILE, under the app's files directory, holds the posted statuses, so its
        // text can be searched for the work's name.
        File posts = new File(a.getFilesDir(), Weibo.STATUSES_FILE);
        PhoneUser.waitLive(posts::exists, 10000);
        assertTrue(new String(Files.readAllBytes(posts.toPath()), StandardCharsets.UTF_8).contains("生日作品"));
    }

    /** Opens the save dialog, names the work, taps the use and returns the success tip once shown. */
    private static String save(CreateWorkActivity a, int use) {
        // Each call opens a fresh save dialog from the create screen's finish button and uses it
        // once.
        Host.click(a, R.id.complete_create_btn);
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.write_name)).setText("生日作品");
        CreateWorkActivityTest.tap(save, use);
        TextView tip = (TextView) save.findViewById(R.id.success_tip);
        PhoneUser.waitLive(() -> tip.getText().length() > 0, 30000);
        // The tip is read only after it becomes non-empty, with up to 30000 ms allowed.
        return tip.getText().toString();
    }

    private static void assertTone(Activity a, int type) {
        // The default URI for type is turned into a file, whose name may carry repeated "(n)"
        // suffixes when older files share the name.
        File tone = new File(RingtoneManager.getActualDefaultRingtoneUri(a, type).getPath());
        assertTrue(tone.getName(), tone.getName().matches("生日作品(\\(\\d+\\))*\\.mp3") && tone.length() > 0);
    }
}
