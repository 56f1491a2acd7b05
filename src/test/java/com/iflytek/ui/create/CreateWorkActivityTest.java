/*
 * Builds works on the create screen reached from MenuActivity's create entry and checks how its
 * clip list behaves. The first test adds a recording, a text clip and a sound, plays the whole
 * work, then saves it as the default ringtone after an SMS sign-in. The second test inserts a clip
 * before another and deletes one, checking order, names and files. Both tests share the same
 * helpers. playPhone prepares the phone, addClip opens a clip dialog through the new-clip chooser,
 * and writeClip fills a text dialog and waits for the clip count. tap and clipMenu each idle the
 * main looper after clicking, so posted UI work is done before the next lookup.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import testsupport.Host;
import testsupport.PhoneUser;
import testsupport.Tone;
import unnamed.ClipComposer;
import unnamed.MultiFilePcmSource;
import unnamed.PlayerState;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class CreateWorkActivityTest {

    /**
     * Adds one clip of each kind in turn, and each step waits on the clip count (1, 2, then 3)
     * before the next clip is added.
     */
    @Test
    public void workOfThreeClipsIsPlayedSavedAndSetAsRingtone() {
        Host.startServer();
        PhoneUser.freshApp();
        // The phone must be prepared before the menu starts, because the player service binding
        // and the mounted storage are set up there.
        playPhone();
        // The "enter_type_create" extra makes MenuActivity go straight on to the create screen,
        // which startNext then launches.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("enter_type", "enter_type_create");
        MenuActivity menu = Host.start(MenuActivity.class, intent);
        CreateWorkActivity a = (CreateWorkActivity) Host.startNext(menu);
        // The static accessor exposes the activity's clip list, so the tests can count and inspect
        // clips directly.
        ClipComposer clips = CreateWorkActivity.getClipList(a);

        // a recording in the echo voice, previewed once the voice change is done
        Dialog rec = addClip(a, R.id.record_clip, R.id.record_start);
        tap(rec, R.id.record_start);
        // The raw recording is written to the works PCM path named "record", and its size is
        // polled below.
        File raw = new File(StoragePaths.getInstance().getMyWorksPcmPath("record"));
        PhoneUser.waitLive(() -> raw.length() > 32000, 10000);
        tap(rec, R.id.record_stop);
        // Stopping hands the recording to playback, and the dialog is finished only once the
        // player service reports PLAYING.
        PhoneUser.waitLive(() -> MenuActivity.getPlayerService().getState() == PlayerState.PLAYING, 10000);
        tap(rec, R.id.complete_create_btn);
        // Up to 10000 ms are allowed for the recording to be added as the first clip.
        PhoneUser.waitLive(() -> clips.getCount() == 1, 10000);

        // a text read by the first anchor
        writeClip(a, addClip(a, R.id.write_clip, R.id.edit_tts_ring), "新年快乐", 2);

        // the first sound of the first category
        Dialog sound = addClip(a, R.id.add_sound, R.id.sound_info_listview);
        ((ListView) sound.findViewById(R.id.sound_info_listview)).performItemClick(null, 0, 0);
        // The first row of the list was picked just before, so finish adds that sound as the third
        // clip.
        tap(sound, R.id.complete_create_btn);
        // The wait is 20000 ms because all three clips must be in place before the work can be
        // played.
        PhoneUser.waitLive(() -> clips.getCount() == 3, 20000);

        Host.click(a, R.id.play_work);
        // Playing a work of several clips shows up as a MultiFilePcmSource being the player's
        // current item.
        PhoneUser.waitLive(() -> MenuActivity.getPlayerService().getCurrentItem() instanceof MultiFilePcmSource
                && MenuActivity.getPlayerService().getState() == PlayerState.PLAYING, 5000);
        // The play button is tapped again once playback has been seen, before the save dialog is
        // opened.
        Host.click(a, R.id.play_work);

        Host.click(a, R.id.complete_create_btn);
        // Tapping finish on the create screen opens the save dialog, which is taken as the latest
        // dialog.
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.write_name)).setText("我的铃声");
        tap(save, R.id.btn_ringtone);
        // Setting it as default is what starts the sign-in, because this fresh app has no user
        // yet.
        tap(save, R.id.set_default);

        // a new user signs in by SMS code first
        Intent next = shadowOf(a).getNextStartedActivity();
        // The intent the activity just started is completed as an SMS-code sign-in for the given
        // number.
        Activity login = PhoneUser.signIn(next, "13900001111");
        // Feeding the login result back to the create screen lets the interrupted save go on.
        shadowOf(a).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        TextView tip = (TextView) save.findViewById(R.id.success_tip);
        // The success tip is filled in asynchronously, so the test polls it for up to 30000 ms.
        PhoneUser.waitLive(() -> tip.getText().length() > 0, 30000);
        assertEquals(a.getString(R.string.ringtone_success_tip), tip.getText().toString());
        assertEquals(View.VISIBLE, save.findViewById(R.id.success_layout).getVisibility());
        // The default ringtone URI is resolved to a file path, so the saved file's name and size
        // can be checked.
        File ring = new File(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE).getPath());
        // an older file of that name gets a "(1)" suffix
        assertTrue(ring.getName(), ring.getName().matches("我的铃声(\\(\\d+\\))*\\.mp3"));
        // A non-empty file shows the work was actually written out, not just registered.
        assertTrue(ring.length() > 0);
    }

    @Test
    public void clipAddedBeforeAnotherAndClipDeletedFromItsMenu() {
        Host.startServer();
        PhoneUser.freshApp();
        playPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("enter_type", "enter_type_create");
        CreateWorkActivity a = (CreateWorkActivity) Host.startNext(Host.start(MenuActivity.class, intent));
        ClipComposer clips = CreateWorkActivity.getClipList(a);
        // The last argument of writeClip is the expected total clip count after the add, not a
        // length of the words.
        writeClip(a, addClip(a, R.id.write_clip, R.id.edit_tts_ring), "一", 1);
        writeClip(a, addClip(a, R.id.write_clip, R.id.edit_tts_ring), "二", 2);

        // long-press the second clip: "在前面添加" puts the new clip between the two
        clipMenu(a, 1, 0);
        // This picks the text-clip kind in the chooser that the "add before" row opened.
        tap(ShadowDialog.getLatestDialog(), R.id.write_clip);
        PhoneUser.waitLive(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_tts_ring) != null, 10000);
        // The count is 3 because the inserted clip joins the two already there.
        writeClip(a, ShadowDialog.getLatestDialog(), "三", 3);
        // The test treats getTempPath as holding each clip's text, so joining the three shows the
        // order: "三" landed between "一" and "二".
        assertEquals("一 三 二", clips.getTask(0).getTempPath() + " " + clips.getTask(1).getTempPath() + " " + clips.getTask(2).getTempPath());
        // The separate list of task names must stay aligned with the tasks after an insert in the
        // middle.
        assertEquals(clips.getTask(1).getName(), clips.getTaskNames().get(1));

        // long-press the first clip: "删除", then confirm
        File pcm = new File(clips.getTask(0).getName()), mp3 = new File(clips.getTask(0).getFilePath());
        // Each text clip has two files on disk, found from getName and getFilePath, and both must
        // exist before the delete.
        assertTrue(pcm.exists() && mp3.exists());
        // Row 2 of the clip menu is the delete action, which asks for confirmation.
        clipMenu(a, 0, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm click posts its work, so the looper is idled before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clips.getCount());
        assertEquals("三 二", clips.getTask(0).getTempPath() + " " + clips.getTask(1).getTempPath());
        // After the delete, the names list must match the remaining tasks in order, so removal
        // keeps both lists in step.
        assertEquals(Arrays.asList(clips.getTask(0).getName(), clips.getTask(1).getName()), clips.getTaskNames());
        // Deleting a clip also removes both of its files from disk.
        assertFalse(pcm.exists() || mp3.exists());
    }

    /**
     * Types the words into the text dialog, taps finish and waits up to 20000 ms for the clip
     * count to reach count. A count that is never reached fails the wait.
     */
    static void writeClip(CreateWorkActivity a, Dialog text, String words, int count) {
        ((EditText) text.findViewById(R.id.edit_tts_ring)).setText(words);
        tap(text, R.id.complete_create_btn);
        PhoneUser.waitLive(() -> CreateWorkActivity.getClipList(a).getCount() == count, 20000);
    }

    /** Long-presses clip number index on the strip and picks a row of its menu. */
    private static void clipMenu(CreateWorkActivity a, int index, int row) {
        // The clips sit as children of item_box inside the works scroll view, so index is a child
        // position in that box.
        ViewGroup box = (ViewGroup) CreateWorkActivity.getWorksScrollView(a).findViewById(R.id.item_box);
        box.getChildAt(index).performLongClick();
        // The long-press menu appears only after the looper runs, and only then can the latest
        // dialog be read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listdlg_content)).performItemClick(null, row, 0);
        // Idling once more runs whatever the chosen row posted, such as opening the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's part: an SD card, a microphone that hears a tone, a media player that opens any source. */
    static void playPhone() {
        // Marking external storage as mounted lets the app write its works to the SD-card paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the storage root with 1048576 blocks in total, 524288 of them free and
        // available, so space checks pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Every data source the media player opens is reported with a 2000 ms duration and no
        // preparation delay, so preview and play calls succeed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Tone.play();
        Host.bind(PlayerService.class);
    }

    /**
     * Opens the new-clip chooser, taps the kind button, and waits until the latest dialog contains
     * view, which marks that the clip dialog is ready. It then returns that dialog.
     */
    static Dialog addClip(CreateWorkActivity a, int kind, int view) {
        Host.click(a, R.id.creat_new_btn);
        tap(ShadowDialog.getLatestDialog(), kind);
        PhoneUser.waitLive(() -> ShadowDialog.getLatestDialog().findViewById(view) != null, 10000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the view with id inside the dialog, then idles the main looper so handlers posted by
     * the click run before the caller goes on. A missing id throws NullPointerException.
     */
    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
