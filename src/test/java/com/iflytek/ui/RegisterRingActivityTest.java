/*
 * Checks that ordering the colour ring on RegisterRingActivity fails while the signed-in number
 * has no subscription on StubServer, then succeeds after one. On failure the page shows
 * open_ring_failed and stays open. On success it finishes with RESULT_OK and shows
 * open_ring_success.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.PhoneUser;

@RunWith(RobolectricTestRunner.class)
public class RegisterRingActivityTest {

    @Test
    public void colourRingOrderIsRefusedUntilPaid() throws Exception {
        Host.startServer();
        PhoneUser.freshApp();
        Host.bind(com.iflytek.player.PlayerService.class);
        Host.start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
        PhoneUser.signIn("13900002222");
        RegisterRingActivity page = Host.start(RegisterRingActivity.class, null);

        // The first order comes before any subscription, so the failure toast is expected and the
        // page must stay open.
        order(page);
        PhoneUser.waitLive(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals(page.getString(R.string.open_ring_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Subscribing on StubServer is the only change before the second order, so it is what lets
        // that order succeed.
        StubServer.subscribe("13900002222");
        order(page);
        PhoneUser.waitLive(page::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.open_ring_success), ShadowToast.getTextOfLatestToast());
    }

    private static void order(RegisterRingActivity page) {
        // Clearing toasts makes the first wait end only on this order's own toast, not on one left
        // from earlier.
        ShadowToast.reset();
        Host.click(page, R.id.register_ring_confirm);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A confirmation dialog is accepted only if one is showing; otherwise the click alone
        // places the order.
        if (confirm != null && confirm.isShowing()) {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
