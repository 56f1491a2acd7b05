/*
 * Manages business colour rings from the main screen. makeRing makes a text ring through the
 * three-step creator, and open launches the manager screen and waits until it shows either its
 * empty state or a filled list. The row, rings and text helpers read the list while allowing for
 * its header and footer rows. played reads the player's broadcasts, so a preview can be checked as
 * a sequence of actions. The test adds two staff numbers, only one of them subscribed, and makes
 * and saves one ring. It plays that ring and sets it for the staff, then refreshes the list once
 * the ring is reviewed, and deletes it.
 */
package com.iflytek.ui.sh.colorring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;
import com.iflytek.ui.sh.staff.StaffManagementActivity;
import com.iflytek.ui.sh.staff.StaffManagementActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.SignedIn;
import unnamed.ColorRing;

@RunWith(RobolectricTestRunner.class)
public class ColorRingManagerActivityTest {

    /** Makes a text ring as the main screen's make button does, and saves it (R.id.save) or saves and sets it (R.id.save_and_set). */
    public static void makeRing(MainActivity main, String text, int button) {
        // The make button opens a chooser dialog whose write_clip entry starts the text ring
        // creator.
        Host.click(main, R.id.make_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.write_clip).performClick();
        CreateTextRingActivity tts = (CreateTextRingActivity) Host.startNext(main);
        ((EditText) tts.findViewById(R.id.edit_tts_ring)).setText(text);
        Host.click(tts, R.id.next_step);
        // Each next step starts work that runs in the background, so the test waits for the ring
        // source here and for the ring tag after the following tap.
        Host.waitFor(() -> tts.getRingSource() != null, 10000);
        Host.click(tts, R.id.next_step);
        Host.waitFor(() -> tts.getRingTag() != null, 10000);
        Host.click(tts, R.id.next_step);
        // button is either R.id.save or R.id.save_and_set, and the expected alert message below
        // depends on which one it is.
        Host.click(tts, button);
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        // The message must match the chosen button, with the saved text for R.id.save and the
        // submitted text for any other button.
        assertEquals(button == R.id.save ? "成功保存到商务彩铃列表中！" : "设置提交成功，1个工作日内生效！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static ActivityController<ColorRingManagerActivity> open(MainActivity main) {
        Host.click(main, R.id.sh_layout);
        // The controller is built from the intent that the sh_layout click started, and setup runs
        // the activity through create, start and resume.
        ActivityController<ColorRingManagerActivity> c = Robolectric.buildActivity(ColorRingManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The screen is ready once it shows its empty-state back button, or once it has a list and
        // the success count has been filled in.
        Host.waitFor(() -> c.get().findViewById(R.id.goback_to_main) != null
                || c.get().findViewById(R.id.colorring_list) != null && !text(c.get(), R.id.set_success_count).isEmpty(), 10000);
        return c;
    }

    static String text(ColorRingManagerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View row(ColorRingManagerActivity a, int position) {
        ListView list = a.findViewById(R.id.colorring_list);
        ListAdapter adapter = list.getAdapter();
        // Header rows come first in the adapter, so position is shifted by their count to reach
        // the ring at that index.
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    static int rings(ColorRingManagerActivity a) {
        ListView list = a.findViewById(R.id.colorring_list);
        // Only ring rows are counted, because header and footer rows are taken off the adapter
        // total.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** What the player service told the screens since the last clear, without its buffering reports. */
    static List<String> played() {
        // Keeps broadcast actions that start with the play prefix and drops playitem_changed. An
        // action that repeats the one kept just before it is dropped, so [statechanged,
        // statechanged, complete] becomes two entries.
        List<String> actions = new ArrayList<>();
        for (Intent i : Host.app().getBroadcastIntents()) {
            String a = i.getAction();
            if (a.startsWith("com.iflytek.ringdiy.play") && !a.equals("com.iflytek.ringdiy.playitem_changed")
                    && (actions.isEmpty() || !actions.get(actions.size() - 1).equals(a))) {
                actions.add(a);
            }
        }
        return actions;
    }

    @Test
    public void ringMadeEarlierPlaysIsSetForStaffAndIsDeleted() throws Exception {
        // The signed-in customer's main screen is the starting point for both the staff screen and
        // the ring screens.
        MainActivity main = SignedIn.customer("13900012001");
        ActivityController<StaffManagementActivity> staff = StaffManagementActivityTest.open(main);
        // Only the first staff number is subscribed on the stub server, which makes one set
        // succeed and one fail later.
        StubServer.subscribe("13700000031");
        StaffManagementActivityTest.byInput(staff, "赵六", "13700000031", 1);
        // The last argument is the expected staff count after each add.
        StaffManagementActivityTest.byInput(staff, "钱七", "13700000032", 2);
        makeRing(main, "您好，欢迎致电本公司。", R.id.save);

        ColorRingManagerActivity rings = open(main).get();
        // The saved ring is the only row in the list.
        assertEquals(1, rings(rings));
        ColorRing ring = (ColorRing) ColorRingManagerActivity.getRingItems(rings).get(0);
        // No staff has this ring set yet, so the success count shows "0个".
        assertEquals("0个", text(rings, R.id.set_success_count));

        // Clearing the recorded broadcasts makes played() see only this preview.
        Host.app().clearBroadcastIntents();
        row(rings, 0).findViewById(R.id.play).performClick();
        Host.waitFor(() -> played().contains("com.iflytek.ringdiy.playbackcomplete"), 10000);
        // After repeats are collapsed, the preview must report exactly one state change and then
        // completion.
        assertEquals(List.of("com.iflytek.ringdiy.playstatechanged", "com.iflytek.ringdiy.playbackcomplete"), played());

        row(rings, 0).findViewById(R.id.set_colorring).performClick();
        // With one subscribed and one unsubscribed staff number, the toast reports one success and
        // one number without the service.
        Host.waitFor(() -> "设置成功1人，未开通彩铃业务1人".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Reopening the screen reloads the counts from the server.
        ColorRingManagerActivity shown = open(main).get();
        assertEquals("1个", text(shown, R.id.set_success_count));
        assertEquals("1个", text(shown, R.id.set_failed_count));
        // the list parser keeps a ring's name in its id and its work id in its author
        assertEquals(ring.getId(), text(shown, R.id.current_colorring_name));

        // The stub server marks the ring's work, whose id the parser keeps in the author field, as
        // approved.
        StubServer.review(ring.getAuthor(), true);
        // a pull released at the top of the list
        ((DropDownToRefreshListView2) shown.findViewById(R.id.colorring_list)).triggerRefresh();
        // The delete button is visible only after the refresh brings back the approved ring.
        Host.waitFor(() -> row(shown, 0).findViewById(R.id.delete).getVisibility() == View.VISIBLE, 10000);
        row(shown, 0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is empty once the deletion has gone through.
        Host.waitFor(() -> rings(shown) == 0, 10000);
        // A fresh open of the screen then shows only the empty-state back button.
        assertEquals(View.VISIBLE, open(main).get().findViewById(R.id.goback_to_main).getVisibility());
    }
}
