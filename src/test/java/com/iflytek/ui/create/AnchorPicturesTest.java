/*
 * Tests that the anchor picture in the clip dialog is fetched from the server and stored in an
 * on-disk image cache. MenuActivity is started with enter_type_create and leads to
 * CreateWorkActivity, where a new work is begun and the write-clip option is opened. The test
 * waits until the dialog's anchor image holds a bitmap 160 pixels wide. It then checks that a
 * cache file named after the MD5 of the image's URL exists under anchor_img.
 */
package com.iflytek.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.MenuActivity;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AnchorPicturesTest {

    @Test
    public void anchorPictureComesFromTheServerThroughTheImageCache() throws Exception {
        Host.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.bind(PlayerService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("enter_type", "enter_type_create");
        // The enter_type_create extra makes the menu start CreateWorkActivity, which is taken
        // here; the cast fails for any other screen.
        CreateWorkActivity a = (CreateWorkActivity) Host.startNext(Host.start(MenuActivity.class, intent));
        Host.click(a, R.id.creat_new_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.write_clip).performClick();
        // Idling the main looper lets the write-clip tap open its dialog before polling starts.
        shadowOf(Looper.getMainLooper()).idle();

        Host.waitFor(() -> {
            // The latest dialog is read again on each poll, and a missing image view counts as not
            // ready.
            ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.anchor_img);
            Drawable d = image == null ? null : image.getDrawable();
            // The wait ends only on a BitmapDrawable whose bitmap is 160 pixels wide.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 160;
        }, 15000);
        String url = StubServer.baseUrl() + "img/anchor/1.png";
        // The key is the MD5 of the URL's bytes as 32 lowercase hex digits; %032x pads with
        // leading zeros, which BigInteger drops.
        String key = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes())));
        // The external cache directory is used when there is one, otherwise the internal one.
        File base = a.getExternalCacheDir() != null ? a.getExternalCacheDir() : a.getCacheDir();
        assertTrue(new File(new File(base, "anchor_img"), key).isFile());
    }
}
