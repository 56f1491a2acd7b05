/*
 * Robolectric test of the help screen opened from the splash screen's help button. It checks that
 * the first of three WebViews is shown with its page loaded. It also checks that each tab click
 * shows its own view, loads its page, and leaves the previous view INVISIBLE.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.iflytek.shring.R;
import com.iflytek.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @Test
    public void helpShowsItsThreePages() {
        // The stub server is started before the splash screen, which relies on it before showing
        // the help button.
        Host.startServer();
        SplashActivity splash = Host.start(SplashActivity.class, null);
        // The help button appears only after the splash screen's startup work, so this waits up to
        // 15000 ms.
        Host.waitFor(() -> splash.findViewById(R.id.btn_help).isShown(), 15000);
        Host.click(splash, R.id.btn_help);
        GuideActivity guide = (GuideActivity) Host.startNext(splash);
        WebView examples = guide.findViewById(R.id.successful_example_view);
        WebView questions = guide.findViewById(R.id.common_question_view);
        WebView contact = guide.findViewById(R.id.contact_us_view);
        // The examples page is the default tab and is loaded on opening.
        assertEquals(View.VISIBLE, examples.getVisibility());
        assertEquals("http://portal.example/shclient/successtories.html", shadowOf(examples).getLastLoadedUrl());
        Host.click(guide, R.id.common_question);
        assertEquals(View.VISIBLE, questions.getVisibility());
        // Switching tabs hides the old view as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, examples.getVisibility());
        assertEquals("http://portal.example/shclient/questions.html", shadowOf(questions).getLastLoadedUrl());
        Host.click(guide, R.id.contact_us);
        assertEquals(View.VISIBLE, contact.getVisibility());
        assertEquals(View.INVISIBLE, questions.getVisibility());
        assertEquals("http://portal.example/shclient/contact.html", shadowOf(contact).getLastLoadedUrl());
    }
}
