/*
 * Tests that a published work can be set as the phone's default ring, and as one contact's ring,
 * from MenuActivity's ring page through SelectRingActivity. Both tests publish a work for
 * MenuActivityTest.CALLER, sign that caller in, open the ring page and then walk screen to screen
 * with next. pick chooses the work in the picker, feeds the picker's result code back to the
 * screen below and resumes that screen. Each test then reads the ring name that screen shows, or
 * the ring stored for the contact.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.iflytek.shring.R;
import com.iflytek.ui.setring.SelectRingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowInstrumentation;
import testsupport.Host;

/** Applying a ring from MenuActivity's ring page through SelectRingActivity (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class RingPageSetRingTest {
    /** The activity the tap on the view starts, with the tapped screen paused behind it as the phone does. */
    private static Activity next(Activity from, android.view.View view) {
        view.performClick();
        // peekNextStartedActivity leaves the intent queued, so Host.startNext below can still take
        // it; the poll allows for a start that is not recorded by the time performClick returns.
        Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        // The tapped screen is paused before the next one starts, the order a phone keeps; it gets
        // its resume back only at the end of pick.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(from);
        return Host.startNext(from);
    }

    /** Sets the work from the picker's list of own works and hands the result back to the screen below. */
    private static void pick(Activity select, Activity below, String work) {
        assertTrue(select instanceof SelectRingActivity);
        ListView works = (ListView) select.findViewById(R.id.make_list);
        MenuActivityTest.frames(select);
        MenuActivityTest.row(works, work).findViewById(R.id.select).performClick();
        // The select tap finishes the picker once the ring has been set; this wait is longer than
        // the others because it covers that whole step.
        Host.waitFor(select::isFinishing, 20000);
        // The picker's result is passed by hand. The request intent names SelectRingActivity so
        // Robolectric can match it to the request that started the picker, and no result data is
        // sent, only the code.
        shadowOf(below).receiveResult(new Intent(below, SelectRingActivity.class), shadowOf(select).getResultCode(), null);
        // Resume comes after the result, as on a phone, where onActivityResult runs before
        // onResume.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(below);
    }

    /**
     * Opens the ring page from the side menu, then waits until the current colouring name is no
     * longer empty, which shows the page has loaded the signed-in user's ring data.
     */
    private static void ringPage(MenuActivity menu) {
        MenuActivityTest.menuItem(menu, R.id.menu_list_btn, R.id.left_menu_ring_layout);
        Host.waitFor(() -> !"".equals(MenuActivityTest.text(menu, R.id.cur_coloring_name)), 10000);
    }

    @Test
    public void setsAWorkAsThePhoneRing() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, MenuActivityTest.CALLER, "春天的歌");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        ringPage(menu);
        pick(next(menu, menu.findViewById(R.id.set_default_ring)), menu, "春天的歌");
        // The default ring name is read from the menu after pick has delivered the picker's result
        // to it.
        assertEquals("春天的歌", MenuActivityTest.text(menu, R.id.cur_default_ring_name));
    }

    @Test
    public void setsAWorkForAContact() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, MenuActivityTest.CALLER, "夏天的歌");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        ringPage(menu);
        // set_contacts_ring opens the contacts screen, and that screen, not the menu, is the one
        // below the picker in pick.
        Activity contacts = next(menu, menu.findViewById(R.id.set_contacts_ring));
        ListView list = (ListView) contacts.findViewById(R.id.my_contact_list);
        // The contact list fills in asynchronously, so the test waits until the PhoneBook
        // contact's name is shown before looking up that contact's row.
        Host.waitFor(() -> MenuActivityTest.shows(list, PhoneBook.NAME), 10000);
        pick(next(contacts, MenuActivityTest.row(list, PhoneBook.NAME).findViewById(R.id.set_ringtone)), contacts, "夏天的歌");
        // PhoneBook.RINGS keys the stored ring by contact key; the stored value must end with the
        // URI-encoded work name followed by .mp3.
        assertTrue(PhoneBook.RINGS.get(PhoneBook.KEY).endsWith(android.net.Uri.encode("夏天的歌") + ".mp3"));
        // A short settle lets the contact row rebind before it is checked for the new ring's name.
        Host.settle(100);
        assertTrue(MenuActivityTest.shows(MenuActivityTest.row(list, PhoneBook.NAME), "夏天的歌"));
    }
}
