/*
 * Tests changing the avatar on MenuActivity's my page through the gallery and then the crop app,
 * both answered by the test. picture writes the PNG files those apps would produce. The test then
 * checks the new url in AccountSession, the size of the image served at that url and the bitmap
 * shown in the icon.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.iflytek.shring.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import unnamed.AccountSession;
import unnamed.UserProfile;

/** Changing the avatar on MenuActivity's my page, in a process of its own (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class MyPageAvatarTest {
    /** A small picture as the gallery or crop app writes it. */
    private static void picture(File file, int w, int h) throws Exception {
        // Each pixel gets red from x, green from y and blue fixed at 0x40; at x = 150 of w = 300,
        // red is 150 * 255 / 300 = 127. Shift binds looser than arithmetic, so each channel is
        // computed before it is shifted.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, x * 255 / w << 16 | y * 255 / h << 8 | 0x40);
            }
        }
        // Parent folders may not exist yet under the test's storage.
        file.getParentFile().mkdirs();
        // ImageIO.write returns false when no PNG writer is found, which would leave no file.
        assertTrue(ImageIO.write(image, "png", file));
    }

    @Test
    public void galleryPictureBecomesTheAvatar() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        // The url before the change is kept so the new one can be shown to differ.
        String before = AccountSession.getInstance().getAccount().getExtra().avatarUrl;

        Host.click(menu, R.id.my_myicon_iv);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_pic_browser).performClick();
        // the gallery answers with the picture the user chose
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File chosen = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/chosen.png");
        picture(chosen, 300, 200);
        // The gallery result carries a file: Uri to the picture just written.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        // the crop app crops the copy the app made into that same file
        Intent crop = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request asks for 100-pixel output, which is the size checked on the server and
        // in the icon.
        assertEquals(100, crop.getIntExtra("outputX", 0));
        picture(new File(crop.getData().getPath()), 100, 100);
        shadowOf(menu).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Host.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        UserProfile saved = AccountSession.getInstance().getAccount().getExtra();
        assertNotNull(saved.avatarUrl);
        assertTrue(!saved.avatarUrl.equals(before));
        // the stand-in serves the uploaded picture under the account's new url
        BufferedImage served;
        // The new url is fetched over the network and decoded to confirm the uploaded size.
        try (java.io.InputStream in = new java.net.URL(saved.avatarUrl).openStream()) {
            served = ImageIO.read(in);
        }
        assertEquals(100, served.getWidth());
        assertEquals(100, served.getHeight());
        ImageView icon = (ImageView) menu.findViewById(R.id.my_myicon_iv);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(100, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
