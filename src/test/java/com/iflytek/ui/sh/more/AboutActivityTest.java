/*
 * Robolectric tests of the About screen reached from the More screen. One checks the version label
 * and the feedback form: whitespace-only text is refused with a prompt, and real text shows a
 * success toast and reaches the stub server. The other publishes a newer release on the stub
 * server, accepts the upgrade dialog, and serves requests until the app launches a VIEW intent for
 * the downloaded package, whose size and name are checked. The release is reset in a finally block
 * so later tests see no upgrade.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/**
	 * Signs in, then opens More and About in order; each startNext returns the activity launched
	 * by the previous click.
	 */
	private static Activity openAbout() {
		Activity main = Host.signIn("13900000001");
		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		Host.click(more, R.id.about_layout);
		return Host.startNext(more);
	}

	@Test
	public void feedbackArrivesOnTheServer() throws Exception {
		Activity about = openAbout();
		assertEquals("商务彩铃Android1.0", ((TextView) about.findViewById(R.id.version_code)).getText().toString());
		Host.click(about, R.id.comment_layout);
		Activity feedback = Host.startNext(about);
		TextView content = feedback.findViewById(R.id.editfeedbackcontent);
		// Two spaces count as no advice; the prompt toast shows and nothing is sent.
		content.setText("  ");
		Host.click(feedback, R.id.feedbackcommit);
		assertEquals(feedback.getString(R.string.enteryouradvice), ShadowToast.getTextOfLatestToast());

		content.setText("希望多一些背景音乐");
		Host.click(feedback, R.id.feedbackcommit);
		// The success toast follows the server reply, so it is polled for up to 10000 ms.
		Host.waitFor(() -> feedback.getString(R.string.commitsuccess).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(StubServer.received("advice").contains("希望多一些背景音乐"));
	}

	@Test
	public void offeredUpgradeDownloadsItsPackage() throws Exception {
		Host.sdCard();
		Host.startServer();
		// Publishes version 1.1 on the stub server so the update check finds a newer release.
		StubServer.release("1.1", "新增背景音乐");
		try {
			Activity about = openAbout();
			Host.click(about, R.id.update_layout);
			// The upgrade prompt comes after a network check, so the test waits until an
			// AlertDialog is the latest dialog and is showing.
			Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& ShadowDialog.getLatestDialog().isShowing(), 10000);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Each poll calls Host.serve() before looking for the install intent, so the download
			// makes progress while the test waits.
			Host.waitFor(() -> {
				Host.serve();
				Intent next = shadowOf(about).peekNextStartedActivity();
				return next != null && Intent.ACTION_VIEW.equals(next.getAction());
			}, 10000);
			// getNextStartedActivity consumes the intent that peekNextStartedActivity only looked
			// at inside the wait.
			File apk = new File(shadowOf(about).getNextStartedActivity().getData().getPath());
			// The package served for this release is 64 * 1024 = 65536 bytes.
			assertEquals(64 * 1024, apk.length());
			assertEquals("shring1.1.apk", apk.getName());
		} finally {
			// Clearing the release keeps the upgrade offer from reaching other tests.
			StubServer.release(null, null);
		}
	}
}
