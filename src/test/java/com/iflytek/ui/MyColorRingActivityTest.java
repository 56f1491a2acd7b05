/*
 * Tests the signed-in user's colour-ring list and likes list, reached from MenuActivity through
 * the MenuActivityTest helpers. One test plays a ring still in review until playback completes.
 * The other likes a published work and sets it as the colour ring from the likes list, then checks
 * the menu shows it as current.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.PhoneUser;

/** The rings of my page's colour-ring list and likes list, in a process of its own (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class MyColorRingActivityTest {
    @Test
    public void colourRingListPlaysARingInReview() throws Exception {
        // Every media source reports a 2000 ms duration with no preparation delay, so the played
        // ring can reach its end within the wait below.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, MenuActivityTest.CALLER, "我的彩铃");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        Host.click(menu, R.id.my_colorring_tv);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity rings = Host.startNext(menu);
        assertTrue(rings instanceof MyColorRingActivity);
        ListView list = (ListView) rings.findViewById(R.id.base_pulllist);
        Host.waitFor(() -> MenuActivityTest.shows(list, "我的彩铃"), 10000);
        android.view.View row = MenuActivityTest.row(list, "我的彩铃");
        // A freshly published ring is still in review, so its row shows the review status and the
        // delete tag refuses deletion.
        assertEquals("彩铃待审核", ((android.widget.TextView) row.findViewById(R.id.ringitem_check_status)).getText().toString());
        assertEquals("审核中不可删除", ((android.widget.TextView) row.findViewById(R.id.ringitem_delete_tag)).getText().toString());

        row.findViewById(R.id.ringitem_play_btn).performClick();
        // the ring plays through to its end; the stream's data thread adds broadcasts meanwhile, so a copy is read
        PhoneUser.waitLive(() -> new java.util.ArrayList<>(Host.app().getBroadcastIntents()).stream().anyMatch(b -> b != null && "com.iflytek.ringdiy.playbackcomplete".equals(b.getAction())), 20000);
    }

    @Test
    public void likedWorkSetAsColourRing() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, "13900000007", "秋天的歌");
        // The caller is subscribed on StubServer before signing in, ahead of the
        // set-as-colour-ring step later in this test.
        StubServer.subscribe(MenuActivityTest.CALLER);
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        Activity detail = MenuActivityTest.openDetail(menu, "秋天的歌");
        Host.click(detail, R.id.ringitem_like);
        // The like count text changes to "(1)" once the server has counted the like.
        Host.waitFor(() -> "(1)".equals(MenuActivityTest.text(detail, R.id.ringitem_like_count)), 10000);

        MenuActivityTest.menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_mypage_layout);
        Host.click(menu, R.id.mp_like_layout);
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity likes = Host.startNext(menu);
        assertTrue(likes instanceof UserLikeActivity);
        ListView list = (ListView) likes.findViewById(R.id.base_pulllist);
        Host.waitFor(() -> MenuActivityTest.shows(list, "秋天的歌"), 10000);
        MenuActivityTest.row(list, "秋天的歌").findViewById(R.id.ringitem_set_mywork).performClick();
        // The set option lives in a popup window rather than the row, so it is found through
        // windowView.
        MenuActivityTest.windowView(likes, R.id.setmywork_setcolorring).performClick();
        Host.waitFor(() -> "设置成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);

        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_ring_layout);
        // The name field starts empty, and the test waits for it to change before comparing, so it
        // does not read too early.
        Host.waitFor(() -> !"".equals(MenuActivityTest.text(menu, R.id.cur_coloring_name)), 10000);
        assertEquals("秋天的歌", MenuActivityTest.text(menu, R.id.cur_coloring_name));
    }
}
