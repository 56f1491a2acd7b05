/*
 * Robolectric test that the share screen's SMS option starts an ACTION_VIEW intent to "smsto:"
 * with no recipient. The test also checks that the SMS body is the recommendation text followed by
 * the app's download URL string.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void shareTextGoesToTheSmsComposer() {
		Activity main = Host.signIn("13900000001");
		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		Host.click(more, R.id.share_layout);
		Activity share = Host.startNext(more);
		Host.click(share, R.id.share_sms);
		// getNextStartedActivity returns and removes the intent the click started.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The body is a fixed lead-in followed by the apk_download_url resource.
		assertEquals("推荐你用商务彩铃，下载地址：" + share.getString(R.string.apk_download_url), sms.getStringExtra("sms_body"));
	}
}
