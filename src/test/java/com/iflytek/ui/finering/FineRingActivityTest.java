/*
 * Works with the recommended-rings screen, reached from MenuActivity's feed after another user's
 * work has been published through the stub server. The shared open helper prepares storage, a
 * media player that reports a 2000 ms duration for every source, and the player service, then
 * follows the feed link. The search helper runs a keyword search, which leaves one found ring
 * between a header and a footer row. The tests preview a ring, sign in when setting it, and then
 * set it as ringtone or colour ring. They also like a ring and read its details, and resume a
 * download left half written as a .temp file.
 */
package com.iflytek.ui.finering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.RegisterDiyRingActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.PhoneUser;
import unnamed.PlayerState;
import unnamed.ReleaseTextRequest;
import unnamed.FineRingItem;
import unnamed.UrlSource;

@RunWith(RobolectricTestRunner.class)
public class FineRingActivityTest {

    /** Another user's published work, then the recommended rings opened from MenuActivity's feed. */
    private static FineRingActivity open(String name, String text) {
        // Unlike CreateWorkActivityTest.playPhone, no tone is played here, because these tests do
        // not record.
        Host.startServer();
        PhoneUser.freshApp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Host.bind(PlayerService.class);
        // MenuActivity is started with a launcher intent, so it shows its feed instead of going
        // straight to creation.
        MenuActivity menu = Host.start(MenuActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // another user's published work
        ReleaseTextRequest work = new ReleaseTextRequest();
        // The tag is another number, so the published work belongs to a user other than the ones
        // signing in later.
        work.setTag("13800000099");
        work.setName(name);
        work.setText(text);
        // Publishing through Host.send puts the work on the server before the feed loads.
        Host.send(work, menu);

        // The feed entry is added to the layout later, so the test waits until the view exists
        // before clicking it.
        PhoneUser.waitLive(() -> menu.findViewById(R.id.dynamic_recommend_rings) != null, 10000);
        Host.click(menu, R.id.dynamic_recommend_rings);
        PhoneUser.waitLive(() -> shadowOf(menu).peekNextStartedActivity() != null, 10000);
        // startNext launches the activity that the feed click started and returns it as a
        // FineRingActivity.
        return (FineRingActivity) Host.startNext(menu);
    }

    /** Searches the rings once the categories are in; the list then holds a header row, the found ring and a footer row. */
    private static ListView search(FineRingActivity a, String word) {
        ListView list = (ListView) a.findViewById(R.id.fine_ring_listview);
        // Searching before a category is selected is not attempted, so the helper waits up to
        // 10000 ms for one.
        PhoneUser.waitLive(() -> FineRingActivity.getSelectedCategory(a) != null, 10000);
        // This button is tapped before the search text is set and the search is run.
        Host.click(a, R.id.fine_ring_up_down_btn_id);
        ((EditText) a.findViewById(R.id.fine_ring_search_et_id)).setText(word);
        Host.click(a, R.id.fine_ring_btn_search);
        // A count of 3 means a header, one found ring and a footer, so the found ring sits at
        // adapter position 1.
        PhoneUser.waitLive(() -> list.getAdapter().getCount() == 3, 10000);
        return list;
    }

    @Test
    public void recommendedRingIsFoundPreviewedAndSetAsRingtoneAndColourRing() {
        // The work is published under the title and text given here, and the search below matches
        // on the word "生日".
        FineRingActivity a = open("生日快乐歌", "祝你生日快乐");
        // the featured ring's set buttons wait for its download
        assertFalse(a.findViewById(R.id.featured_set_defaultring).isShown());
        ListView list = search(a, "生日");
        // Position 1 is the found ring, because position 0 is the header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("生日快乐歌", ((TextView) row.findViewById(R.id.fine_ring_list_item_title)).getText().toString());

        // the app caches previews under the fixed /sdcard path: this phone has not heard this ring yet
        new File(unnamed.StoragePaths.getInstance().getAudioMp3Path(((FineRingItem) FineRingActivity.getRingList(a).get(0)).getAudioUrl())).delete();
        // The cached preview was just deleted, so playing has to stream the ring from its URL.
        row.findViewById(R.id.fine_ring_list_item_play_ctrl).performClick();
        // A UrlSource being the current item confirms that the preview streams, and is not taken
        // from the cache.
        PhoneUser.waitLive(() -> MenuActivity.getPlayerService().getState() == PlayerState.PLAYING
                && MenuActivity.getPlayerService().getCurrentItem() instanceof UrlSource, 10000);
        // The row is built again for each check, because its setter layout only shows after
        // playback starts.
        PhoneUser.waitLive(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.item_settter_layout).getVisibility() == View.VISIBLE, 10000);

        row.findViewById(R.id.fine_ring_title_layout).performClick();
        // Setting a phone ring needs a signed-in user, so a login screen is started.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_setphonering).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity login = PhoneUser.signIn(next, "13900003333");
        // Handing the login result back lets the set-ring action go on with its download.
        shadowOf(a).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The ring directory is read so the ringtone file's parent can be compared with it.
        File ringDir = new File(unnamed.StoragePaths.getInstance().getRingDir());
        // once the download has landed, the row shows its complete state and "set as default" applies it
        PhoneUser.waitLive(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.item_downloadcomplete_layout).getVisibility() == View.VISIBLE, 20000);
        // Set-as-default works only after the download-complete layout is visible, which is why
        // the wait above comes first.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_set_defaultring).performClick();
        assertEquals(a.getString(R.string.set_ringring_success), ShadowToast.getTextOfLatestToast());
        File ring = new File(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE).getPath());
        // The ringtone file must lie directly in the app's ring directory.
        assertEquals(ringDir, ring.getParentFile());

        // as colour ring: the number has neither ring service, so their order opens
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the screens opened before
        }
        // The screens started earlier were drained just before this, so the next started activity
        // is the one this click opens.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_setcolorring).performClick();
        PhoneUser.waitLive(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        // A number with no ring service is sent to RegisterDiyRingActivity to order it.
        assertEquals(RegisterDiyRingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listedRingIsLikedAndItsDetailsShowIt() {
        FineRingActivity a = open("晚安曲", "晚安，好梦");
        ListView list = (ListView) a.findViewById(R.id.fine_ring_listview);
        // No search is run here, so the test waits only for the ring list to load.
        PhoneUser.waitLive(() -> FineRingActivity.getRingList(a) != null, 10000);
        // The row is the index of "晚安曲" among the loaded titles, and it is -1 when the title is
        // absent, which makes the later getView calls fail.
        int row = ((List<FineRingItem>) FineRingActivity.getRingList(a)).stream().map(FineRingItem::getTitle).collect(Collectors.toList()).indexOf("晚安曲");
        // playing the row opens its like and details buttons
        list.getAdapter().getView(row, null, list).findViewById(R.id.fine_ring_list_item_play_ctrl).performClick();
        PhoneUser.waitLive(() -> list.getAdapter().getView(row, null, list).findViewById(R.id.item_settter_layout).getVisibility() == View.VISIBLE, 10000);
        // Liking needs a user, so this click starts the login screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.like_item_ring).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity login = PhoneUser.signIn(next, "13900004444");
        shadowOf(a).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The like count reads "(1)" once the signed-in user's like has been recorded.
        PhoneUser.waitLive(() -> "(1)".equals(((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.item_like_count)).getText().toString()), 10000);
        // the liked row, recycled for a ring this user hasn't liked, shows the plain like icon again
        View recycled = list.getAdapter().getView(row == 0 ? 1 : 0, list.getAdapter().getView(row, null, list), list);
        // Comparing constant states checks that the same drawable resource is shown, even though
        // the drawable instances differ.
        assertEquals(a.getDrawable(R.drawable.btn_like).getConstantState(),
                ((ImageView) recycled.findViewById(R.id.like_item_ring)).getDrawable().getConstantState());

        list.getAdapter().getView(row, null, list).findViewById(R.id.item_view_detail).performClick();
        PhoneUser.waitLive(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        // The details screen is started from the intent queued by the click on the details button.
        Activity detail = Host.startNext(a);
        assertEquals("晚安曲", ((TextView) detail.findViewById(R.id.ringitem_ring_title)).getText().toString());
        // The details screen shows the same like count as the row.
        assertEquals("(1)", ((TextView) detail.findViewById(R.id.ringitem_like_count)).getText().toString());
    }

    @Test
    public void aRingWhoseDownloadStoppedHalfWayIsResumedIntact() throws Exception {
        FineRingActivity a = open("摇篮曲", "睡吧，宝贝");
        ListView list = search(a, "摇篮");
        // The first ring in the list is the one found by the search, and its audio URL is what the
        // download uses.
        String url = ((FineRingItem) FineRingActivity.getRingList(a).get(0)).getAudioUrl();
        byte[] served;
        // The bytes are fetched straight from the server first, so the test knows what a complete
        // download looks like.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // an earlier download of this ring stopped half way
        File ringDir = new File(unnamed.StoragePaths.getInstance().getRingDir());
        // The ring directory may not exist yet on a fresh app, so it is created before the partial
        // file is written.
        ringDir.mkdirs();
        // The final name is the ring's title plus the suffix taken from the URL.
        File ring = new File(ringDir, "摇篮曲." + unnamed.FileNameUtils.getSuffix(url));
        // A .temp file holding the first half of the bytes stands for an interrupted download, for
        // example the first 5000 of 10000 bytes.
        Files.write(new File(ring.getPath() + ".temp").toPath(), Arrays.copyOf(served, served.length / 2));

        list.getAdapter().getView(1, null, list).findViewById(R.id.fine_ring_list_item_play_ctrl).performClick();
        PhoneUser.waitLive(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.item_settter_layout).getVisibility() == View.VISIBLE, 10000);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_setphonering).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        Activity login = PhoneUser.signIn(next, "13900005555");
        shadowOf(a).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The complete layout shows when the download has finished, up to 20000 ms after the
        // sign-in.
        PhoneUser.waitLive(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.item_downloadcomplete_layout).getVisibility() == View.VISIBLE, 20000);
        // The finished file must equal the served bytes exactly, although the half-written .temp
        // was there when the download started.
        assertArrayEquals(served, Files.readAllBytes(ring.toPath()));
    }
}
