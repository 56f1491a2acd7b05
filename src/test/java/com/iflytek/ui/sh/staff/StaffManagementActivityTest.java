/*
 * Robolectric tests and helpers that drive the staff screen reached from the main screen. Staff
 * are added through the title button's dialog, either by typed input or from the phone's contacts,
 * and the list is read back as "name caller" strings. open must come first, because its controller
 * is what returnTo pauses and resumes. byInput waits for the add screen to finish before
 * returning, so each call leaves the list at the expected count.
 */
package com.iflytek.ui.sh.staff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.MainActivity;
import com.iflytek.ui.sh.colorring.ColorRingManagerActivityTest;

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

@RunWith(RobolectricTestRunner.class)
public class StaffManagementActivityTest {

    /** Opens the staff screen from the main screen, keeping its controller so it can be resumed as the phone would. */
    public static ActivityController<StaffManagementActivity> open(MainActivity main) {
        Host.click(main, R.id.staff_layout);
        ActivityController<StaffManagementActivity> c = Robolectric.buildActivity(StaffManagementActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // A new account may have no staff, so the wait ends when either the empty layout shows or
        // the list has rows.
        Host.waitFor(() -> c.get().findViewById(R.id.staff_empty_layout).isShown() || count(c.get()) > 0, 10000);
        return c;
    }

    /** Taps the title's add button and picks a way in the dialog, returning the add screen it opens. */
    public static <T> T add(StaffManagementActivity staff, int way) {
        Host.click(staff, R.id.title_tip2);
        // way is the id of the dialog option: select_pic_browser opens typed input and
        // select_camara opens contacts, as the test uses them.
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
        @SuppressWarnings("unchecked")
        T next = (T) Host.startNext(staff);
        return next;
    }

    /** Comes back to the staff screen, which reloads the list from the server (a new adapter). */
    public static void returnTo(ActivityController<StaffManagementActivity> c, int staffCount) {
        ListView list = c.get().findViewById(R.id.staff_list);
        // The old adapter is kept so the wait can tell a reloaded list from the stale one when the
        // counts happen to match.
        ListAdapter before = list.getAdapter();
        c.pause().resume();
        Host.waitFor(() -> list.getAdapter() != before && count(c.get()) == staffCount, 10000);
    }

    static int count(StaffManagementActivity staff) {
        ListAdapter a = ((ListView) staff.findViewById(R.id.staff_list)).getAdapter();
        // Before the first load there is no adapter, which counts as zero rows.
        return a == null ? 0 : a.getCount();
    }

    public static List<String> shown(StaffManagementActivity staff) {
        ListView list = staff.findViewById(R.id.staff_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from laid-out children, so
            // rows off screen are included.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.staff_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.staff_caller)).getText());
        }
        return rows;
    }

    public static void byInput(ActivityController<StaffManagementActivity> c, String name, String caller, int staffCount) {
        AddStaffByInputActivity input = add(c.get(), R.id.select_pic_browser);
        ((EditText) input.findViewById(R.id.staff_name)).setText(name);
        ((EditText) input.findViewById(R.id.staff_caller)).setText(caller);
        Host.click(input, R.id.title_tip2);
        // The add screen finishes once the save is done; only then is the staff screen resumed.
        Host.waitFor(input::isFinishing, 10000);
        returnTo(c, staffCount);
    }

    @Test
    public void staffAddedByInputAndFromContactsAreListedAndOneIsDeleted() {
        PhoneContacts.install();
        ActivityController<StaffManagementActivity> c = open(SignedIn.customer("13900011001"));
        StaffManagementActivity staff = c.get();
        assertEquals(View.VISIBLE, staff.findViewById(R.id.staff_empty_layout).getVisibility());

        // staffCount is the total expected after this add, so it grows by one with each call.
        byInput(c, "张三", "13700000011", 1);
        byInput(c, "Ann", "13700000012", 2);

        AddStaffFromContactsActivity contacts = add(staff, R.id.select_camara);
        ListView list = contacts.findViewById(R.id.contacts_list);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
        // 王五's number is a landline without its area code: the area dialog asks for it
        list.getAdapter().getView(1, null, list).findViewById(R.id.status).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ((EditText) area.findViewById(R.id.area_number)).setText("0551");
        area.findViewById(R.id.ok).performClick();
        Host.click(contacts, R.id.title_tip2);
        Host.waitFor(contacts::isFinishing, 10000);
        returnTo(c, 3);
        assertEquals(List.of("Ann 13700000012", "王五 055165123456", "张三 13700000011"), shown(staff));
        EditText search = staff.findViewById(R.id.search_edit);
        // The filter keeps only 张三 for "zs".
        search.setText("zs");
        assertEquals(List.of("张三 13700000011"), shown(staff));
        search.setText("");
        assertEquals(3, count(staff));

        ListView staffList = staff.findViewById(R.id.staff_list);
        // Row 0 is Ann, so she is the one removed, leaving 王五 and 张三; opening the row first
        // exposes its remove control.
        staffList.getAdapter().getView(0, null, staffList).findViewById(R.id.staff_item_open).performClick();
        staffList.getAdapter().getView(0, null, staffList).findViewById(R.id.staff_remove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local list drops to two first, and returnTo then checks that the server's reload
        // agrees.
        Host.waitFor(() -> count(staff) == 2, 10000);
        returnTo(c, 2);
        assertEquals(List.of("王五 055165123456", "张三 13700000011"), shown(staff));
    }

    @Test
    public void staffWhoseSettingFailedGetsTheRingSetAgain() throws Exception {
        MainActivity main = SignedIn.customer("13900011002");
        ActivityController<StaffManagementActivity> c = open(main);
        byInput(c, "钱七", "13700000041", 1);
        // The ring is saved and set while the staff number has no service, so the row's tip reads
        // 设置失败.
        ColorRingManagerActivityTest.makeRing(main, "您好，我现在不方便接听电话。", R.id.save_and_set);
        // the number had no colour-ring service when the ring was set; now it has
        StubServer.subscribe("13700000041");
        returnTo(c, 1);
        StaffManagementActivity staff = c.get();
        ListView list = staff.findViewById(R.id.staff_list);
        assertEquals("设置失败", tip(staff));

        list.getAdapter().getView(0, null, list).findViewById(R.id.staff_item_open).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.set_colorring).performClick();
        // The toast reports one staff member set and none without the service.
        Host.waitFor(() -> "设置成功1人，未开通彩铃业务0人".equals(ShadowToast.getTextOfLatestToast()), 10000);
        returnTo(c, 1);
        // After a reload, the same row's tip shows the ring as set.
        assertEquals("已设置", tip(staff));
    }

    static String tip(StaffManagementActivity staff) {
        // Only row 0 is read, since each test that calls this has exactly one staff member.
        ListView list = staff.findViewById(R.id.staff_list);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.staff_tip)).getText().toString();
    }
}
