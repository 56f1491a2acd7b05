/*
 * Robolectric test of adding staff from phone contacts. It installs two contacts, makes one of
 * them staff, then opens the contacts picker. It checks that the existing staff contact is marked
 * added, and that a wrong area code for the other contact is refused in the area dialog. With
 * nothing picked, confirming shows a prompt and the screen stays open.
 */
package com.iflytek.ui.sh.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class AddStaffFromContactsActivityTest {

    @Test
    public void aContactAlreadyStaffCannotBePickedAndAWrongAreaCodeIsRefused() {
        // Contacts must be installed before the picker reads them.
        PhoneContacts.install();
        ActivityController<StaffManagementActivity> c = StaffManagementActivityTest.open(SignedIn.customer("13900011004"));
        // 李四's number is already staff
        StaffManagementActivityTest.byInput(c, "李四", "13700000021", 1);
        // select_camara is the choice that opens the contacts picker.
        AddStaffFromContactsActivity contacts = StaffManagementActivityTest.add(c.get(), R.id.select_camara);
        ListView list = contacts.findViewById(R.id.contacts_list);
        // Contacts load asynchronously; the wait ends when both installed contacts are listed.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000);
        // The contact whose number is already staff shows the added mark.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.added).getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.status).performClick();

        // Picking the second contact, whose number has no area code, opens a dialog asking for
        // one.
        list.getAdapter().getView(1, null, list).findViewById(R.id.status).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ((EditText) area.findViewById(R.id.area_number)).setText("551");
        area.findViewById(R.id.ok).performClick();
        // The area code "551" is refused with a toast.
        assertEquals("请输入正确的区号", ShadowToast.getTextOfLatestToast());
        area.findViewById(R.id.cancel).performClick();

        Host.click(contacts, R.id.title_tip2);
        // Neither contact was picked, so confirming prompts to add a contact and does not finish.
        assertEquals("请添加联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(contacts.isFinishing());
    }
}
