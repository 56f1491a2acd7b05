/*
 * Robolectric tests of the More screen. The first posts a system message before sign-in and waits,
 * serving requests, until the main screen's badge appears. It then checks that More marks new
 * info, and that opening the system info list clears the badge and lists the message. The second
 * confirms logout and checks that the screen finishes and the saved customer id is cleared. The
 * listed helper is shared with SystemInfoActivityTest.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	/**
	 * One caller is used by both tests here.
	 */
	static final String CALLER = "13900000001";

	/** Whether the notice list shows a message with that content. */
	static boolean listed(Activity info, String content) {
		// Scans every row the adapter can build, not just the rows on screen, so matches beyond
		// the visible area are found.
		ListView list = info.findViewById(R.id.systeminfo_list);
		ListAdapter adapter = list.getAdapter();
		// A list with header or footer views wraps its adapter, and counting or building through
		// the wrapper would include those extra views.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			if (content.equals(((TextView) item.findViewById(R.id.systeminfo_content)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void postedMessageShowsAsBadgeAndInSystemInfo() throws Exception {
		Host.startServer();
		// The message is posted before sign-in, so the app finds it on its first check.
		StubServer.message(CALLER, "系统维护", "本周六凌晨系统维护两小时。");
		Activity main = Host.signIn(CALLER);
		View badge = main.findViewById(R.id.has_systemmsg);
		// Serving inside the poll lets the app's message check complete while the test waits.
		Host.waitFor(() -> {
			Host.serve();
			return badge.getVisibility() == View.VISIBLE;
		}, 10000);

		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		assertEquals(View.VISIBLE, more.findViewById(R.id.has_newinfo_point).getVisibility());
		Host.click(more, R.id.system_info_layout);
		Activity info = Host.startNext(more);
		// Serving once after opening the list lets the read state reach the main screen's badge.
		Host.serve();
		assertEquals(View.GONE, badge.getVisibility());
		assertTrue(listed(info, "本周六凌晨系统维护两小时。"));
	}

	@Test
	public void signOutForgetsTheShop() throws Exception {
		Activity main = Host.signIn(CALLER);
		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		Host.click(more, R.id.logout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle(0);
		assertTrue(more.isFinishing());
		// After logout the saved config has no customer id.
		assertNull(AppConfig.loadConfig(more).getCustomerId());
	}
}
