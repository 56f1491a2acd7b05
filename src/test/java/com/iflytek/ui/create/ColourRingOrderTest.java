/*
 * Follows one work from creation to the colour-ring order screen. MenuActivity starts
 * CreateWorkActivity, a text clip is added and written, the work is completed, and the save dialog
 * gets a name before its colour-ring button is tapped. The test takes the RegisterDiyRingActivity
 * that opens, checks and taps its confirm button, then waits for the open-failed toast. Finally it
 * checks that the save dialog shows no success tip.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;
import com.iflytek.ui.RegisterDiyRingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.PhoneUser;

/** A colour ring set from the save dialog by a number that has neither ring service opens their order, which is refused as unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ColourRingOrderTest {

    @Test
    public void colourRingWithoutTheServicesOpensTheirOrder() {
        Host.startServer();
        PhoneUser.freshApp();
        CreateWorkActivityTest.playPhone();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("enter_type", "enter_type_create");
        MenuActivity menu = Host.start(MenuActivity.class, intent);
        PhoneUser.signIn("13900003334");
        // The sign-in is made after the menu has started and before CreateWorkActivity is taken
        // from it.
        CreateWorkActivity a = (CreateWorkActivity) Host.startNext(menu);
        // The clip is added through write_clip and edit_tts_ring, then written with the given
        // text.
        CreateWorkActivityTest.writeClip(a, CreateWorkActivityTest.addClip(a, R.id.write_clip, R.id.edit_tts_ring), "生日快乐", 1);
        Host.click(a, R.id.complete_create_btn);
        // The latest dialog after the complete tap is the save dialog, whose views are used below.
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.write_name)).setText("生日作品");
        CreateWorkActivityTest.tap(save, R.id.btn_colorring);

        // waitLive lets the clock run while the colour-ring request goes to the server, which can
        // take up to 30000.
        PhoneUser.waitLive(() -> shadowOf(a).peekNextStartedActivity() != null, 30000);
        Activity order = Host.startNext(a);
        assertEquals(RegisterDiyRingActivity.class, order.getClass());
        Button confirm = (Button) order.findViewById(R.id.register_diyring_confirm);
        // The confirm label offers to open both services together.
        assertEquals("立马同时开通", confirm.getText().toString());
        confirm.performClick();
        PhoneUser.waitLive(() -> order.getString(R.string.open_diyring_failed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // The success tip stays empty because the order was refused.
        assertEquals("", ((TextView) save.findViewById(R.id.success_tip)).getText().toString());
    }
}
