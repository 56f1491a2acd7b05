package com.iflytek.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SplashSmokeTest {
    @Test
    public void splashStarts() {
        Host.startServer();
        SplashActivity a = Host.start(SplashActivity.class, null);
        Host.settle(5000);
        System.out.println("NEXT: " + org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
    }
}
