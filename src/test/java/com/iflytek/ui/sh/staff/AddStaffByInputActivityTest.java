/*
 * Robolectric test of adding a staff member by typing. Using StaffManagementActivityTest helpers,
 * it adds one staff member and then opens the input screen. It checks the toast for a short
 * number, an over-long name, a name with punctuation, and a number already added, with the screen
 * staying open. A landline with no name is then saved, and the staff list shows it first with the
 * number standing in as the name.
 */
package com.iflytek.ui.sh.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.iflytek.shring.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class AddStaffByInputActivityTest {

    @Test
    public void badNameOrNumberAndAnAddedNumberGetTheirMessagesAndNoNameFallsBackToTheNumber() {
        // The staff screen is held by an ActivityController so the test can return to it after the
        // input screen finishes.
        ActivityController<StaffManagementActivity> c = StaffManagementActivityTest.open(SignedIn.customer("13900011003"));
        // Adds one staff member through the input screen; the final 1 is the expected staff count
        // afterwards.
        StaffManagementActivityTest.byInput(c, "张三", "13700000051", 1);
        // select_pic_browser is the choice that opens the typed-input screen.
        AddStaffByInputActivity input = StaffManagementActivityTest.add(c.get(), R.id.select_pic_browser);
        EditText name = input.findViewById(R.id.staff_name);
        EditText caller = input.findViewById(R.id.staff_caller);

        // Ten digits are refused with staffcaller_error.
        caller.setText("1370000005");
        Host.click(input, R.id.title_tip2);
        assertEquals(input.getString(R.string.staffcaller_error), ShadowToast.getTextOfLatestToast());
        // A 17-character name is over the limit and gets outof_staffname_num.
        name.setText("一二三四五六七八九十一二三四五六七");
        Host.click(input, R.id.title_tip2);
        assertEquals(input.getString(R.string.outof_staffname_num), ShadowToast.getTextOfLatestToast());
        // Punctuation in a name gets staffname_error.
        name.setText("张三!");
        Host.click(input, R.id.title_tip2);
        assertEquals(input.getString(R.string.staffname_error), ShadowToast.getTextOfLatestToast());
        // An empty name is allowed, so the only error left is the duplicate number.
        name.setText("");
        caller.setText("13700000051");
        Host.click(input, R.id.title_tip2);
        assertEquals("该号码已经被添加", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());

        // An 11-digit number starting with an area code is accepted, and the screen closes after
        // saving.
        caller.setText("02512345678");
        Host.click(input, R.id.title_tip2);
        Host.waitFor(input::isFinishing, 10000);
        StaffManagementActivityTest.returnTo(c, 2);
        // The new entry is listed first, and with no name its number is shown in both places.
        assertEquals(List.of("02512345678 02512345678", "张三 13700000051"), StaffManagementActivityTest.shown(c.get()));
    }
}
