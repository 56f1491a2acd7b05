/*
 * Robolectric tests of the text-to-speech ring screen. The main test registers a staff number,
 * opens the screen through the make menu, and types text. It then steps through voice choice,
 * waiting for the encoded speech file, and through tagging, before save-and-set; after that it
 * checks that the ring manager lists and shows the ring under the screen's ring name. Two shorter
 * tests check the input rules: the 150-character limit, the empty-text message, and when the clear
 * button shows.
 */
package com.iflytek.ui.sh.create.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.control.MyGallery;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.SignedIn;
import unnamed.AccountSession;
import unnamed.AddStaffsRequest;
import unnamed.ColorRing;
import unnamed.StoragePaths;
import unnamed.StaffInfo;

@RunWith(RobolectricTestRunner.class)
public class CreateTextRingActivityTest {

    /**
     * Opens the text ring screen the way a user does: make menu, then write_clip in its dialog.
     */
    private static CreateTextRingActivity open(MainActivity main) {
        Host.click(main, R.id.make_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.write_clip).performClick();
        return (CreateTextRingActivity) Host.startNext(main);
    }

    @Test
    public void previewsSavesAndSetsTextRingForStaff() throws Exception {
        MainActivity main = SignedIn.customer("13900001001");
        StaffInfo staff = new StaffInfo();
        staff.setName("店员");
        staff.setCaller("13900001101");
        AddStaffsRequest add = new AddStaffsRequest();
        add.setId(AccountSession.getInstance().getAccount().getCustomerId());
        add.addStaff(staff);
        // The staff member is added before the ring is made, under the signed-in customer's id.
        Host.send(add, main);
        StubServer.subscribe("13900001101");

        CreateTextRingActivity tts = open(main);
        ((EditText) tts.findViewById(R.id.edit_tts_ring)).setText("您好，欢迎致电本公司。");
        Host.click(tts, R.id.next_step);
        // The ring source is filled in asynchronously after the first next_step.
        Host.waitFor(() -> tts.getRingSource() != null, 10000);
        MyGallery anchors = tts.findViewById(R.id.voice_change_chooser);
        // Clicking the item that is already selected starts synthesis for that voice without
        // changing the choice.
        int chosen = anchors.getSelectedItemPosition();
        anchors.performItemClick(anchors.getSelectedView(), chosen, chosen);
        // The speech file path is derived from the text and the ring source, so the wait below
        // checks the exact file the activity writes.
        File speech = new File(StoragePaths.getInstance().getEncodedAudioPath(tts.getContent(), tts.getRingSource(), null));
        Host.waitFor(speech::exists, 20000);
        Host.click(tts, R.id.next_step);
        // The ring tag arrives asynchronously, and the next step is only taken after it is set.
        Host.waitFor(() -> tts.getRingTag() != null, 10000);
        Host.click(tts, R.id.next_step);
        Host.click(tts, R.id.save_and_set);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置提交成功，1个工作日内生效！", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.waitFor(tts::isFinishing, 2000);

        Host.click(main, R.id.sh_layout);
        ColorRingManagerActivity manager = (ColorRingManagerActivity) Host.startNext(main);
        Host.waitFor(() -> !ColorRingManagerActivity.getRingItems(manager).isEmpty(), 10000);
        List<?> rings = ColorRingManagerActivity.getRingItems(manager);
        ColorRing ring = (ColorRing) rings.get(0);
        // The ring's getId() matches the ring name the activity used when saving.
        assertEquals(tts.getRingName(), ring.getId());
        assertTrue(new java.net.URL(ring.getName()).openStream().readAllBytes().length > 1000);
        // The manager's current ring label updates later, so the name is polled for.
        Host.waitFor(() -> tts.getRingName().equals(((TextView) manager.findViewById(R.id.current_colorring_name)).getText().toString()), 10000);
    }

    @Test
    public void emptyAndOverLongTextGetTheirMessages() {
        CreateTextRingActivity tts = open(SignedIn.customer("13900001002"));
        EditText text = tts.findViewById(R.id.edit_tts_ring);
        // Clearing first ensures the long text below arrives as a single change from empty.
        text.setText("");
        // A string of 151 NUL chars with each replaced gives 151 copies of one character, one over
        // the limit of 150.
        text.setText(new String(new char[151]).replace('\0', '好'));
        // The toast is the max_input_tip format filled with 150.
        assertEquals(String.format(tts.getString(R.string.max_input_tip), 150), ShadowToast.getTextOfLatestToast());
        // The over-long text is refused entirely, leaving the box empty rather than cut to 150.
        assertEquals("", text.getText().toString());
        Host.click(tts, R.id.next_step);
        // With nothing entered, next_step only shows the reminder toast.
        assertEquals("别忘了写彩铃内容哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearButtonStaysWhileTextIsLeftAndGoesWhenItIsAllErased() {
        CreateTextRingActivity tts = open(SignedIn.customer("13900001005"));
        EditText text = tts.findViewById(R.id.edit_tts_ring);
        View clear = tts.findViewById(R.id.clear_text);
        text.setText("您好");
        // Deleting the second of two characters leaves one, so the clear button stays visible.
        text.getText().delete(1, 2);
        assertEquals(View.VISIBLE, clear.getVisibility());
        text.getText().delete(0, 1);
        // Once the text is empty the button becomes INVISIBLE, not GONE, so it keeps its layout
        // space.
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }
}
