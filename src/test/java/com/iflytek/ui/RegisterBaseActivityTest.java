/*
 * Walks a new shop through all four registration pages, starting from the splash screen's register
 * button. The pages cover the protocol and shop details, the SMS code, and a licence photo taken
 * with the camera. It then signs in as the admin with plain requests, to show StubServer stored
 * the shop. Dialog choices go through pick, and codes are read from StubServer with code.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.more.ProtocolActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.CustomerInfoRequest;
import unnamed.CustomerInfoResult;
import unnamed.RandomCodeRequest;

@RunWith(RobolectricTestRunner.class)
public class RegisterBaseActivityTest {
    /**
     * The admin's number, used both for the form and for reading codes from StubServer.
     */
    private static final String CALLER = "13911112222";

    private static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Picks a row of the list in the dialog shown, as a tap on it would. */
    private static void pick(int listId, int position) {
        // The list belongs to the dialog shown last, so pick must follow the click that opens it.
        // getChildAt returns only attached row views, so Host.settle runs before a row is read.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(listId);
        Host.settle(0);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Host.settle(0);
    }

    private static String code() {
        try {
            return StubServer.lastCode(CALLER);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void registersAShopThroughTheFourPages() throws Exception {
        Host.startServer();
        Host.sdCard();
        SplashActivity splash = Host.start(SplashActivity.class, null);
        // The register button appears only after the splash screen's own startup, hence the wait.
        Host.waitFor(() -> splash.findViewById(R.id.btn_register).isShown(), 15000);
        Host.click(splash, R.id.btn_register);
        RegisterBaseActivity reg = (RegisterBaseActivity) Host.startNext(splash);

        // page 1: the protocol's link, then shop, address, industry, admin; an empty name gets its own message
        TextView link = reg.findViewById(R.id.has_read_protocol);
        Spanned linkText = (Spanned) link.getText();
        // The first ClickableSpan is called directly, since setting text does not make a click
        // reach the span; it must start ProtocolActivity.
        linkText.getSpans(0, linkText.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        Host.click(reg, R.id.next_step);
        // With the name still empty, the first next step is refused with the name error.
        assertEquals(reg.getString(R.string.shname_error), ShadowToast.getTextOfLatestToast());
        text(reg, R.id.customer_name, "测试花园");
        Host.click(reg, R.id.customer_address);
        // The address is two levels: first row 1 of the category list, then row 0 of the list it
        // opens.
        pick(R.id.sound_category_listview, 1);
        pick(R.id.sound_info_listview, 0);
        // Industries load on their own, so the cache must be filled before the industry dialog is
        // opened, or it would have no rows to pick.
        Host.waitFor(() -> !unnamed.IndustryCache.loadIndustries(reg).isEmpty(), 10000);
        Host.click(reg, R.id.trade_type);
        pick(R.id.sound_category_listview, 2);
        assertEquals("教育培训", ((Button) reg.findViewById(R.id.trade_type)).getText().toString());
        text(reg, R.id.manager_name, "李老师");
        text(reg, R.id.manager_caller, CALLER);
        Host.click(reg, R.id.next_step);
        // With every field filled but the box unticked, next step is refused with the protocol
        // reminder.
        assertEquals(reg.getString(R.string.assure_read_protocol), ShadowToast.getTextOfLatestToast());
        Host.click(reg, R.id.check_box);
        Host.click(reg, R.id.next_step);

        // page 2: the code the stand-in sent
        assertEquals("2/4", ((Button) reg.findViewById(R.id.register_tip)).getText().toString());
        // Taking the previous code first lets the wait below tell a newly sent code from an old
        // one.
        String old = code();
        Host.click(reg, R.id.get_smscode);
        Host.waitFor(() -> !Objects.equals(old, code()), 10000);
        text(reg, R.id.smscode_edit, code());
        Host.click(reg, R.id.next_step);
        // Page 3 appears only after the server has checked the code, so the page tip is polled.
        Host.waitFor(() -> "3/4".equals(((Button) reg.findViewById(R.id.register_tip)).getText().toString()), 10000);

        // page 3: the licence photographed by the phone's camera
        Host.click(reg, R.id.license);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_camara).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names the output file itself in EXTRA_OUTPUT; the test writes a JPEG there as
        // the camera would. The result comes back with null data, so the app has to read its own
        // file.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(photo.getPath());
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(480, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(reg).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Host.click(reg, R.id.next_step);
        // The upload can take longer, so this wait allows 15 seconds.
        Host.waitFor(() -> "4/4".equals(((Button) reg.findViewById(R.id.register_tip)).getText().toString()), 15000);

        // the stand-in now knows the shop: its admin can sign in
        RandomCodeRequest ask = new RandomCodeRequest();
        ask.setTag(CALLER);
        ask.setUse("login");
        ask.setCmd("getsm");
        Host.send(ask, reg);
        CustomerInfoRequest login = new CustomerInfoRequest();
        login.setTag(CALLER);
        login.setRcode(code());
        CustomerInfoResult shop = (CustomerInfoResult) Host.send(login, reg);
        assertEquals("测试花园", shop.getCustomerInfo().getName());
        assertEquals("教育培训", shop.getCustomerInfo().getIndustryName());
        assertTrue(shop.getCustomerInfo().getLicense() != null);
        // the licence has its own place, not also among the other credentials
        assertEquals("[]", shop.getCustomerInfo().getImages().toString());
    }
}
