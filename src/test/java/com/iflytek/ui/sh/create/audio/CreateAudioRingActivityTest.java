/*
 * End-to-end Robolectric test of making a business ring from a song file on storage. It sets up
 * storage, signs in a customer, copies a bundled sound into the songs folder as a named mp3 and
 * tells ShadowMediaPlayer its length. It then registers one staff number with the server. The test
 * drives the UI in a fixed order: make menu, add-sound dialog, audio list, play, upload, then the
 * dialog offering to set the ring for staff. Finally it opens the ring manager and checks that the
 * uploaded ring's title and byte length match the file, and that the current ring label shows it.
 */
package com.iflytek.ui.sh.create.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.SignedIn;
import testsupport.Songs;
import unnamed.AccountSession;
import unnamed.AddStaffsRequest;
import unnamed.ColorRing;
import unnamed.PlayerState;
import unnamed.StaffInfo;

@RunWith(RobolectricTestRunner.class)
public class CreateAudioRingActivityTest {

    @Test
    public void playsUploadsAndSetsPhoneAudioForStaff() throws Exception {
        // ShadowEnvironment reports external storage as mounted; without this the app treats
        // storage as unavailable before it ever scans for songs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.sdCard();
        MainActivity main = SignedIn.customer("13900001004");
        Songs.install();
        // The title shown in the list and the ring id checked later are this name without ".mp3",
        // so changing it means changing the asserts that expect that same title.
        File song = new File(Songs.folder(), "迎宾曲.mp3");
        // The file gets real bytes from the app's bell asset, and its length is compared with the
        // downloaded ring at the end, so the file must not be empty or altered.
        try (InputStream in = main.getAssets().open("soundeffect/sound/bell.mp3")) {
            Files.copy(in, song.toPath());
        }
        // ShadowMediaPlayer only prepares sources it has media info for; MediaInfo(1500, 0) gives
        // a 1500 ms duration and no preparation delay, so playback can reach PLAYING below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        StaffInfo staff = new StaffInfo();
        staff.setName("店员");
        staff.setCaller("13900001104");
        AddStaffsRequest add = new AddStaffsRequest();
        // The staff request is tied to the signed-in customer's id, so SignedIn.customer must run
        // first.
        add.setId(AccountSession.getInstance().getAccount().getCustomerId());
        add.addStaff(staff);
        Host.send(add, main);
        // The staff number is subscribed on the stub server before any ring is made for it.
        StubServer.subscribe("13900001104");

        Host.click(main, R.id.make_layout);
        // make_layout opens a chooser dialog, and add_sound in it leads to the audio activity that
        // startNext returns.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_sound).performClick();
        CreateAudioRingActivity audio = (CreateAudioRingActivity) Host.startNext(main);
        // The song list fills in the background, so this polls for up to 10000 ms until at least
        // one item exists.
        Host.waitFor(() -> !CreateAudioRingActivity.getAudioItems(audio).isEmpty(), 10000);
        // A dialog with an i_know button appears after loading and is dismissed; settle(0) then
        // runs pending UI work before the list's visibility is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.i_know).performClick();
        Host.settle(0);
        assertEquals(View.VISIBLE, CreateAudioRingActivity.getAudioListView(audio).getVisibility());
        // The row is built straight from the adapter with no recycled view, so position 0 must be
        // the copied song.
        View row = CreateAudioRingActivity.getAudioAdapter(audio).getView(0, null, CreateAudioRingActivity.getAudioListView(audio));
        assertEquals("迎宾曲", ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        row.findViewById(R.id.play_or_stop).performClick();
        // Play state is read from MainActivity's shared player service, not from the row.
        Host.waitFor(() -> MainActivity.getPlayerService().getState() == PlayerState.PLAYING, 10000);
        row.findViewById(R.id.upload).performClick();
        // Upload plus the server round trip can take a while, hence the 20000 ms limit.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成功保存到商务彩铃列表中！是否为员工设置该彩铃？", shadowOf(saved).getMessage().toString());
        // Clearing toasts first makes the wait below see only a toast raised by the positive
        // button.
        ShadowToast.reset();
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);

        Host.click(main, R.id.sh_layout);
        ColorRingManagerActivity manager = (ColorRingManagerActivity) Host.startNext(main);
        Host.waitFor(() -> !ColorRingManagerActivity.getRingItems(manager).isEmpty(), 10000);
        ColorRing ring = (ColorRing) ColorRingManagerActivity.getRingItems(manager).get(0);
        // ring.getId() holds the title and ring.getName() is opened as a URL in this code.
        assertEquals("迎宾曲", ring.getId());
        // Equal byte counts show the stored ring has the same length as the song file written
        // above.
        assertEquals(song.length(), new java.net.URL(ring.getName()).openStream().readAllBytes().length);
        // The manager fills the current ring label asynchronously, so the title is polled for
        // rather than read once.
        Host.waitFor(() -> "迎宾曲".equals(((TextView) manager.findViewById(R.id.current_colorring_name)).getText().toString()), 10000);
    }
}
