/*
 * Robolectric test of the system notice list's paging and refresh. It posts 24 notices and opens
 * the list. It then checks that the first page holds 20 rows, including the newest, and that a
 * second page adds more up to the oldest. Finally, calling onRefresh picks up a notice posted
 * later.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {
	static final String CALLER = "13900000002";

	/**
	 * Counts only the notices, unwrapping HeaderViewListAdapter so header and footer views are
	 * left out.
	 */
	private static int shown(Activity info) {
		ListAdapter adapter = ((ListView) info.findViewById(R.id.systeminfo_list)).getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
	}

	@Test
	public void noticesLoadPageByPageAndRefresh() throws Exception {
		Host.startServer();
		// 24 notices are more than one 20-row page, so a second page is needed.
		for (int i = 1; i <= 24; i++) {
			StubServer.message(CALLER, "通知" + i, "第" + i + "条通知");
		}
		Activity main = Host.signIn(CALLER);
		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		Host.click(more, R.id.system_info_layout);
		// The list activity starts only after the click's work completes, so this waits for the
		// intent before startNext.
		Host.waitFor(() -> org.robolectric.Shadows.shadowOf(more).peekNextStartedActivity() != null, 10000);
		SystemInfoActivity info = (SystemInfoActivity) Host.startNext(more);
		assertEquals(20, shown(info));
		// The newest notice is on the first page, so the list runs newest first.
		assertTrue(MoreActivityTest.listed(info, "第24条通知"));

		// the list asks for the next page when scrolled to its end
		assertTrue(info.isAvailable());
		Host.waitFor(() -> shown(info) > 20, 10000);
		// The oldest notice appears only after the next page loads.
		assertTrue(MoreActivityTest.listed(info, "第1条通知"));

		// pulling down fetches what came since
		StubServer.message(CALLER, "新通知", "刚刚发布的通知");
		// onRefresh is called directly in place of a pull gesture.
		info.onRefresh();
		Host.waitFor(() -> MoreActivityTest.listed(info, "刚刚发布的通知"), 10000);
	}
}
