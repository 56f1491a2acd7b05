/*
 * Three tests of MenuActivity's feed, each built on the MenuActivityTest helpers and starting from
 * launch. The first publishes a work from another number, signs in and refreshes the feed. From
 * the work's row it then visits the author's page, likes and comments in the detail, sets the work
 * as the default ring and changes the nickname. The second checks that the author picture in a
 * work's detail has a size once drawn. The third publishes 31 works, refreshes, scrolls to the end
 * and expects the first-published work to be listed alongside the last.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ReleaseTextRequest;

/** The feed job of MenuActivity, in a process of its own (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityFeedTest {
    @Test
    public void newUserSignsInAndUsesTheFeed() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, "13900000001", "春天的歌");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        // Once signed in, the fifth entry of pages must be a MainPageViewEntity.
        assertTrue(menu.pages[4] instanceof unnamed.MainPageViewEntity);
        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_dym_layout);
        DropDownToRefreshListView2 list = (DropDownToRefreshListView2) menu.findViewById(R.id.dymlist);
        // The work was published before the feed was opened, so a refresh is needed for the list
        // to load it, and the wait allows 20000 ms.
        list.triggerRefresh();
        Host.waitFor(() -> MenuActivityTest.shows(list, "春天的歌"), 20000);

        android.view.View row = MenuActivityTest.row(list, "春天的歌");
        // Frames are drawn before the author image is measured, since a view has no width or
        // height until a layout pass has run.
        MenuActivityTest.frames(menu);
        android.view.View author = row.findViewById(R.id.ringitem_author_img);
        assertTrue(author.getWidth() > 0 && author.getHeight() > 0);
        row.findViewById(R.id.ringitem_author).performClick();
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        assertTrue(Host.startNext(menu) instanceof UserMainPageActivity);

        // The same row is used again after the author page; its like area opens the detail rather
        // than liking the work.
        row.findViewById(R.id.ringitem_like).performClick();
        Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        Activity detail = Host.startNext(menu);
        assertTrue(detail instanceof DynamicDetailActivity);
        Host.click(detail, R.id.ringitem_like);
        // In the detail, the like tap goes to the server, and the count reads (1) once it has been
        // accepted.
        Host.waitFor(() -> "(1)".equals(MenuActivityTest.text(detail, R.id.ringitem_like_count)), 10000);

        Host.click(detail, R.id.ringitem_comment);
        Activity comment = Host.startNext(detail);
        ((TextView) comment.findViewById(R.id.edit_tts_ring)).setText("真好听");
        Host.click(comment, R.id.mp_back1);
        Host.waitFor(comment::isFinishing, 10000);
        // Robolectric does not hand a finished activity's result back by itself, so the comment
        // screen's result code and data are passed to the detail by hand, as if it had returned.
        shadowOf(detail).receiveResult(new Intent(detail, CommentActivity.class), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        Host.settle(200);
        // A comment count of (1) shows that the detail read that result.
        assertEquals("(1)", MenuActivityTest.text(detail, R.id.ringitem_comment_count));

        Host.click(detail, R.id.ringitem_set_mywork);
        android.view.View popup = MenuActivityTest.windowView(detail, R.id.setmywork_setphonering).getRootView();
        popup.findViewById(R.id.setmywork_setphonering).performClick();
        Host.waitFor(() -> popup.findViewById(R.id.setmywork_downloadcomplete_layout).isShown(), 20000);
        popup.findViewById(R.id.setmywork_set_defaultring).performClick();
        // Setting the default ring writes the system ringtone URI; if that URI is null, the latest
        // toast becomes the failure message to show why.
        android.net.Uri tone = android.media.RingtoneManager.getActualDefaultRingtoneUri(detail, android.media.RingtoneManager.TYPE_RINGTONE);
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), tone);

        // Back on the menu, the right menu's my page is opened to reach the nickname editor.
        MenuActivityTest.menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_mypage_layout);
        Host.click(menu, R.id.my_myicon_tv);
        Activity nick = Host.startNext(menu);
        ((TextView) nick.findViewById(R.id.edit_user_nickname)).setText("小明");
        Host.click(nick, R.id.complete_create_btn);
        Host.waitFor(nick::isFinishing, 10000);
        // The nickname is read from the session account's extra, so the edit must have reached the
        // signed-in account.
        assertEquals("小明", unnamed.AccountSession.getInstance().getAccount().getExtra().getNickname());
    }

    @Test
    public void aWorksDetailShowsItsAuthorsPicture() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, "13900000001", "夏天的歌");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        Activity detail = MenuActivityTest.openDetail(menu, "夏天的歌");
        MenuActivityTest.frames(detail);
        android.view.View avatar = detail.findViewById(R.id.ringitem_author_img);
        assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getHeight() > 0);
    }

    @Test
    public void scrollingToTheFeedsEndAppendsTheNextPage() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        // i runs from 1 to 31, so the names go from 作品101 to 作品131, 31 works in all.
        for (int i = 1; i <= 31; i++) {
            MenuActivityTest.publish(menu, "13900000001", "作品" + (100 + i));
        }
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_dym_layout);
        DropDownToRefreshListView2 list = (DropDownToRefreshListView2) menu.findViewById(R.id.dymlist);
        list.triggerRefresh();
        // Waits for 作品131, the last published; 作品101, the first published, is expected only once
        // the next page has been loaded.
        Host.waitFor(() -> MenuActivityTest.shows(list, "作品131"), 20000);

        // Selects the last position and draws frames so the list lays out there, then reports an
        // idle scroll state, which the test expects to trigger loading the next page.
        list.setSelection(list.getCount() - 1);
        MenuActivityTest.frames(menu);
        list.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // listed builds every adapter row, not only the ones on screen, so the older work counts
        // even when it is scrolled out of view.
        Host.waitFor(() -> MenuActivityTest.listed(list, "作品101"), 20000);
        // The first page must still be listed after the next page is appended.
        assertTrue(MenuActivityTest.listed(list, "作品131"));
    }
}
