/*
 * Tests the splash screen's two paths. With nobody signed in, it shows four page points and, once
 * loading is hidden, a digit-only user count and the register controls. After six seconds of
 * main-looper time it has still started nothing. With a customer signed in, a new splash starts
 * MainActivity and finishes itself.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void nobodySignedInGetsRegisterLoginAndHelp() {
        Host.startServer();
        SplashActivity splash = Host.start(SplashActivity.class, null);
        // The points layout must have exactly four children.
        assertEquals(4, ((LinearLayout) splash.findViewById(R.id.image_points_layout)).getChildCount());
        Host.waitFor(() -> splash.findViewById(R.id.splash_control_out_layout).isShown(), 15000);
        // the customer count comes with the server's config
        assertTrue(((TextView) splash.findViewById(R.id.use_count_tv)).getText().toString().matches("\\d+"));
        assertEquals(View.GONE, splash.findViewById(R.id.splash_loading_layout).getVisibility());
        // Six seconds of looper time are run past the splash's own 5 s check, so any delayed start
        // would be queued by now; none must be.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(splash.findViewById(R.id.btn_register).isShown());
    }

    @Test
    public void aSignedInCustomerGoesOnToTheHomeScreen() {
        Host.signIn("13900000003");
        // the first splash's own 5 s check has passed, as it has for any user by now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Intents queued by sign-in and by that earlier splash are dropped, so the peek below sees
        // only starts by this splash.
        Host.app().clearNextStartedActivities();
        SplashActivity splash = Host.start(SplashActivity.class, null);
        Host.waitFor(() -> {
            // Each poll advances the looper by 100 ms, so the splash's delayed posts run while the
            // test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 15000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
