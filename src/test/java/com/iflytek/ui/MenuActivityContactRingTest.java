/*
 * Sets a published work as one contact's ring, using the helpers of MenuActivityTest to launch,
 * publish from another number, sign in and open the work's detail. From the detail's set popup the
 * test picks the phone ring, waits for the download and chooses the contact ring, which moves to
 * SetSpecialRingActivity. There, setting without a contact must show a toast. Setting after
 * choosing the first contact must put a ring for PhoneBook.KEY in PhoneBook.RINGS.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ReleaseTextRequest;

/** Setting a work for a contact from MenuActivity, in a process of its own (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityContactRingTest {
    @Test
    public void setsAWorkForAContact() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.publish(menu, "13900000003", "夏天的歌");
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        Activity detail = MenuActivityTest.openDetail(menu, "夏天的歌");

        Host.click(detail, R.id.ringitem_set_mywork);
        // windowView finds the button in a window owned by the detail activity, and getRootView
        // gives that popup's whole view, which holds every button used below.
        android.view.View popup = MenuActivityTest.windowView(detail, R.id.setmywork_setphonering).getRootView();
        popup.findViewById(R.id.setmywork_setphonering).performClick();
        // The download can take a while, hence the 20000 ms limit; the complete layout appearing
        // marks its end.
        Host.waitFor(() -> popup.findViewById(R.id.setmywork_downloadcomplete_layout).isShown(), 20000);
        // once downloaded, the popup shows the set buttons in place of the ring-type choice
        assertTrue(!popup.findViewById(R.id.setmywork_setphonering).isShown() && !popup.findViewById(R.id.setmywork_download_progressdlg_pb).isShown());
        popup.findViewById(R.id.setmywork_set_contactring).performClick();
        Host.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Activity pick = Host.startNext(detail);
        assertTrue(pick instanceof com.iflytek.ui.setring.SetSpecialRingActivity);
        Host.click(pick, R.id.set_btn);
        assertEquals("您还没有选择联系人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.ListView) pick.findViewById(R.id.contact_list)).performItemClick(null, 0, 0);
        Host.click(pick, R.id.set_btn);
        Host.waitFor(() -> PhoneBook.RINGS.containsKey(PhoneBook.KEY), 10000);
        // The stored ring ends with the work's name, URI-encoded, followed by .mp3, so the name is
        // encoded the same way for the comparison.
        assertTrue(PhoneBook.RINGS.get(PhoneBook.KEY).endsWith(android.net.Uri.encode("夏天的歌") + ".mp3"));
    }
}
