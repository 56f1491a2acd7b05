/*
 * Tests the script group's tabs: the newest and hot lists, the more tab, the ad banner, playing,
 * collecting (also across a restart) and the author avatar. startGroup resets the app, starts the
 * server, binds PlayerService and starts the group, whose local activity manager holds the tab
 * activity being shown. newestListWith publishes a script by sending a ReleaseTextRequest and
 * refreshes the newest list until it appears. row then gives that script's index, so a test can
 * build the row with the list's adapter and tap its buttons. Scripts are matched by getRemark,
 * which returns the name set on the request.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;
import unnamed.ReleaseTextRequest;

@RunWith(RobolectricTestRunner.class)
public class VoiceShowFrameworkActivityGroupTest {

    /** Starts the group from its launcher entry; another user publishes a script and the newest list is pulled down. */
    private static ScriptRecentTabActivity newestListWith(VoiceShowFrameworkActivityGroup group, String name) {
        // Right after start, the current tab must be the newest list, or this cast fails.
        ScriptRecentTabActivity recent = (ScriptRecentTabActivity) group.getLocalActivityManager().getCurrentActivity();
        ReleaseTextRequest release = new ReleaseTextRequest();
        release.setTag("13900000151");
        release.setText("新年快乐，万事如意");
        release.setName(name);
        Host.send(release, group);
        // The refresh is called directly instead of simulating a pull gesture.
        recent.refreshList(); // what the list's pull listener calls
        Host.waitFor(() -> recent.itemList.stream().anyMatch(s -> name.equals(s.getRemark())), 15000);
        return recent;
    }

    private static VoiceShowFrameworkActivityGroup startGroup() {
        testsupport.PhoneUser.freshApp();
        Host.startServer();
        Host.bind(com.iflytek.player.PlayerService.class);
        return Host.start(VoiceShowFrameworkActivityGroup.class, null);
    }

    @Test
    public void newestAndHotTabsListScriptsAndMoreTabSwitches() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = newestListWith(group, "新年台词");
        Host.click(group, R.id.vs_subtab_hot);
        // After the hot subtab is clicked, the current activity is the hot list, which must also
        // show the new script.
        ScriptHotTabActivity hot = (ScriptHotTabActivity) group.getLocalActivityManager().getCurrentActivity();
        Host.waitFor(() -> hot.itemList.stream().anyMatch(s -> "新年台词".equals(s.getRemark())), 15000);

        Host.click(group, R.id.vs_tab_more);
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MoreTabActivity);
        assertEquals("更多", ((TextView) group.findViewById(R.id.vs_title)).getText().toString());
        // The more tab retitles the group and hides the subtab bar.
        assertEquals(View.GONE, group.findViewById(R.id.vs_subtab_bar).getVisibility());

        Host.click(group, R.id.vs_tab_script);
        // Coming back to the script tab shows the same hot list instance, the last subtab chosen,
        // not a new one.
        assertTrue(group.getLocalActivityManager().getCurrentActivity() == hot);
        assertEquals(View.VISIBLE, group.findViewById(R.id.vs_subtab_bar).getVisibility());
    }

    @Test
    public void closingTheAdHidesIt() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = (ScriptRecentTabActivity) group.getLocalActivityManager().getCurrentActivity();
        View banner = recent.findViewById(R.id.ad_banner);
        // the ads have come and are shown
        Host.waitFor(() -> ScriptRecentTabActivity.getItems(recent) != null && !ScriptRecentTabActivity.getItems(recent).isEmpty()
                && banner.isShown(), 10000);
        Host.click(recent, R.id.btn_close_ad);
        // The banner is checked at once, with no wait, so the close must hide it during the click.
        assertFalse(banner.isShown());
    }

    @Test
    public void playsAScript() {
        // the phone's media player: every stream it is handed lasts two seconds
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = newestListWith(group, "播放的台词");
        // The row is built fresh from the adapter at the script's index instead of being taken
        // from the ListView's children.
        View item = recent.adapter.getView(row(recent, "播放的台词"), null, recent.listView);
        item.findViewById(R.id.script_item_play).performClick();
        // the player polls its stream on delayed messages: let the phone's clock run
        testsupport.PhoneUser.waitLive(() -> VoiceShowFrameworkActivityGroup.getPlayerService().getState() == unnamed.PlayerState.PLAYING, 30000);
        // Identity, not equality: the player must be holding the very object the list marked as
        // playing.
        assertTrue(VoiceShowFrameworkActivityGroup.getPlayerService().getCurrentItem() == recent.currentPlayable);
    }

    @Test
    public void collectedScriptShowsInTheCollectTab() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = newestListWith(group, "收藏的台词");
        View item = recent.adapter.getView(row(recent, "收藏的台词"), null, recent.listView);
        // This tap is what puts the script in the collect tab checked below.
        item.findViewById(R.id.script_item_share).performClick();

        Host.click(group, R.id.vs_subtab_collect);
        ScriptCollectTabActivity collect = (ScriptCollectTabActivity) group.getLocalActivityManager().getCurrentActivity();
        // The collect list is polled because it fills after the subtab switch.
        Host.waitFor(() -> collect.itemList.stream().anyMatch(s -> "收藏的台词".equals(s.getRemark())), 10000);
    }

    @Test
    public void collectedScriptStillShowsInTheCollectTabAfterARestart() {
        // This test starts and signs in through MoreTabActivityTest's helpers, then clicks the
        // script tab so that the newest list is current for newestListWith's cast.
        VoiceShowFrameworkActivityGroup group = MoreTabActivityTest.startGroup();
        MoreTabActivityTest.signIn(group, "13900000153");
        Host.click(group, R.id.vs_tab_script);
        ScriptRecentTabActivity recent = newestListWith(group, "留存的台词");
        // A second script is published so that two collects are made in a row.
        newestListWith(group, "随后的台词");
        // The script objects are kept now because their ids are needed after the group restarts.
        unnamed.ScriptDetail script = recent.itemList.get(row(recent, "留存的台词"));
        unnamed.ScriptDetail next = recent.itemList.get(row(recent, "随后的台词"));
        recent.adapter.getView(row(recent, "留存的台词"), null, recent.listView).findViewById(R.id.script_item_share).performClick();
        recent.adapter.getView(row(recent, "随后的台词"), null, recent.listView).findViewById(R.id.script_item_share).performClick();
        // each collect goes to the server in a sync batch (the second in the batch after the first), which marks it synced
        Host.waitFor(() -> unnamed.ScriptCache.getInstance(group).getScriptById(script.getId()).getFlags() == 2
                && unnamed.ScriptCache.getInstance(group).getScriptById(next.getId()).getFlags() == 2, 10000);

        // The group is closed and a new one started, so the collect tab can only get the script
        // from what was saved, not from memory.
        Host.close(group);
        VoiceShowFrameworkActivityGroup again = MoreTabActivityTest.startGroup();
        Host.click(again, R.id.vs_subtab_collect);
        ScriptCollectTabActivity collect = (ScriptCollectTabActivity) again.getLocalActivityManager().getCurrentActivity();
        // the saved cache holds it by id; pulling the list reloads it by id from the server
        assertTrue(collect.itemList.stream().anyMatch(s -> script.getId().equals(s.getId())));
        collect.refreshList();
        // The name is checked only after the refresh, because it is the server reload that fills
        // it in.
        Host.waitFor(() -> collect.itemList.stream().anyMatch(s -> "留存的台词".equals(s.getRemark())), 10000);
    }

    /**
     * Scans from the last index downward, so it returns the last row with that name. For example,
     * with 5 rows and a match at index 3, it checks 4, then 3, and returns 3. The name must be
     * listed; otherwise the index drops below zero and get fails.
     */
    private static int row(ScriptRecentTabActivity recent, String name) {
        int row = recent.itemList.size() - 1;
        while (!name.equals(recent.itemList.get(row).getRemark())) {
            row--;
        }
        return row;
    }

    @Test
    public void authorAvatarIsNotShrunkToAnEightPixelSquare() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = newestListWith(group, "头像的台词");
        View item = recent.adapter.getView(row(recent, "头像的台词"), null, recent.listView);
        android.view.ViewGroup.LayoutParams avatar = item.findViewById(R.id.script_item_avatar).getLayoutParams();
        // The check fails only when both sides are 8; for example, 8 by 40 passes.
        assertFalse(avatar.width == 8 && avatar.height == 8);
    }

    @Test
    public void authorAvatarOpensTheirWorks() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        ScriptRecentTabActivity recent = newestListWith(group, "作者的台词");
        // the row as the list builds it
        View item = recent.adapter.getView(row(recent, "作者的台词"), null, recent.listView);
        // The author's avatar starts a new screen, so the test polls for the intent before taking
        // it.
        item.findViewById(R.id.script_item_avatar).performClick();
        Host.waitFor(() -> org.robolectric.Shadows.shadowOf(group).peekNextStartedActivity() != null, 15000);

        OtherWorkActivityGroup works = (OtherWorkActivityGroup) Host.startNext(group);
        ScriptOtherWorkActivity other = (ScriptOtherWorkActivity) works.getLocalActivityManager().getCurrentActivity();
        // The author's list is checked at once, so it must already hold the script by the time
        // startNext returns.
        assertTrue(other.itemList.stream().anyMatch(s -> "作者的台词".equals(s.getRemark())));
    }
}
