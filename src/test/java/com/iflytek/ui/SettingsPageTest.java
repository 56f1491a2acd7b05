/*
 * Tests the settings page's handset and Weibo-post toggles, and the feed's SMS invitation to
 * contacts. The toggle test checks that each row's check image follows the saved setting. It also
 * checks that the handset toggle switches AudioManager into MODE_IN_CALL, that a newly created
 * PlayerService applies that mode again, and that the post toggle flips the value AppSettings
 * loads. The invitation test enables phone-book friends from the feed's pull-down, taps the invite
 * status on the contact's row and checks the SMSTO intent. It then checks that a second tap starts
 * nothing.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;
import unnamed.AppSettings;

/** The settings page's toggles and the feed's invitations to contacts (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    @Test
    public void togglesSwitchTheHandsetAndWeiboPosts() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_setting_layout);
        AudioManager audio = (AudioManager) menu.getSystemService(Context.AUDIO_SERVICE);
        // The audio mode starts normal, which matches the handset row showing unchecked below.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        // each row's check shows the saved state: the handset off, posting on
        assertShows(menu, R.id.handset_image, R.drawable.check_normal);
        assertShows(menu, R.id.post_wb_image, R.drawable.check_select);

        Host.click(menu, R.id.handeset_setting_layout);
        Host.settle(100);
        // The mode change is checked after a short settle, straight on the system AudioManager.
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertShows(menu, R.id.handset_image, R.drawable.check_select);
        // the player takes the saved mode up again when it next starts
        audio.setMode(AudioManager.MODE_NORMAL);
        // create() runs only onCreate, so the mode must be applied there.
        Robolectric.buildService(PlayerService.class).create();
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

        assertTrue(AppSettings.load(menu).isPostWeibo());
        Host.click(menu, R.id.post_wb_setting_layout);
        // The toggle is saved at once: a fresh AppSettings.load reads the new value without any
        // wait.
        assertFalse(AppSettings.load(menu).isPostWeibo());
        assertShows(menu, R.id.post_wb_image, R.drawable.check_normal);
    }

    private static void assertShows(MenuActivity menu, int image, int drawable) {
        // Drawables are compared by ConstantState because each getDrawable call returns a new
        // Drawable object, while drawables loaded from the same resource share one state.
        assertEquals(menu.getDrawable(drawable).getConstantState(),
                ((ImageView) menu.findViewById(image)).getDrawable().getConstantState());
    }

    @Test
    public void invitesAContactWithoutActivityBySms() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_dym_layout);
        Host.click(menu, R.id.menu_pull_btn);
        // The phone option is found through MenuActivityTest.windowView, not through
        // menu.findViewById.
        MenuActivityTest.windowView(menu, R.id.dymselect_phone).performClick();
        assertEquals("是否启用通讯录好友", MenuActivityTest.text(menu, R.id.menu_page_bind_title));
        Host.click(menu, R.id.menu_page_bind_btn);
        // 张三 has published nothing: the feed offers to invite him
        ListView invite = menu.findViewById(R.id.invite_myfriends_list);
        // Both conditions are needed: the invite list must be visible and must already contain the
        // contact.
        Host.waitFor(() -> invite.isShown() && MenuActivityTest.listed(invite, PhoneBook.NAME), 10000);
        // getView with a null convertView builds a new row 0 on each call. The repeat tap below
        // therefore lands on a newly bound row, so whatever stops a second SMS has to outlast the
        // row view.
        invite.getAdapter().getView(0, null, invite).findViewById(R.id.myfriend_status).performClick();
        // getNextStartedActivity takes the intent off the queue, so the null check further down
        // sees only starts made by the second tap.
        Intent sms = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + PhoneBook.NUMBER, sms.getDataString());
        // The SMS body is the contact's name, the fixed invitation text and the download URL from
        // apk_download_url.
        assertEquals("张三，快来用商务彩铃做彩铃吧，下载地址：" + menu.getString(R.string.apk_download_url), sms.getStringExtra("sms_body"));
        // invited once: a second tap sends nothing
        invite.getAdapter().getView(0, null, invite).findViewById(R.id.myfriend_status).performClick();
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }
}
