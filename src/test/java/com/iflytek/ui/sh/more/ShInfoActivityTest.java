/*
 * Robolectric tests of the shop info screen reached through More. One checks the shop and admin
 * labels, waits for the credential pictures, and checks that tapping one opens an ImageDialog. The
 * other two change the admin: a blank name is refused and a real one is stored on the stub server.
 * A 10-digit number is refused; the new number must be confirmed with the SMS code from the stub
 * server, a wrong code is rejected, and afterwards the admin is held under the new number only.
 */
package com.iflytek.ui.sh.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ImageDialog;

@RunWith(RobolectricTestRunner.class)
public class ShInfoActivityTest {

	/**
	 * Signs in as the given caller and opens More, then shop info.
	 */
	private static Activity openShInfo(String caller) {
		Activity main = Host.signIn(caller);
		Host.click(main, R.id.more_layout);
		Activity more = Host.startNext(main);
		Host.click(more, R.id.sh_info_layout);
		return Host.startNext(more);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheShopWithItsCredentialPictures() {
		Activity info = openShInfo("13900000001");
		assertEquals("示例餐厅", text(info, R.id.sh_name));
		assertEquals("张经理", text(info, R.id.admin_name));
		assertEquals("13900000001", text(info, R.id.admin_caller));
		View license = info.findViewById(R.id.license);
		// Both the license and the first other picture load asynchronously, so the test waits
		// until both are visible.
		Host.waitFor(() -> license.getVisibility() == View.VISIBLE
				&& info.findViewById(R.id.other0).getVisibility() == View.VISIBLE, 10000);
		license.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adminNameChangesOnTheServer() throws Exception {
		Activity info = openShInfo("13900000002");
		Host.click(info, R.id.admin_info_layout);
		Activity modify = Host.startNext(info);
		TextView name = modify.findViewById(R.id.modify_name_edit);
		// A single space is refused as an admin name with a toast, and the screen stays open.
		name.setText(" ");
		Host.click(modify, R.id.title_tip2);
		assertEquals("请正确输入管理员名称", ShadowToast.getTextOfLatestToast());

		name.setText("李店长");
		Host.click(modify, R.id.title_tip2);
		// A valid name saves and the screen closes once the server replies.
		Host.waitFor(modify::isFinishing, 10000);
		assertEquals("李店长", StubServer.adminName("13900000002"));
	}

	@Test
	public void adminNumberChangesWithItsCode() throws Exception {
		Activity info = openShInfo("13900000003");
		Host.click(info, R.id.caller_info_layout);
		Activity modify = Host.startNext(info);
		TextView number = modify.findViewById(R.id.new_caller);
		// Ten digits is one short, so the code request is refused locally with admincaller_error.
		number.setText("1390000001");
		Host.click(modify, R.id.get_smscode);
		assertEquals(modify.getString(R.string.admincaller_error), ShadowToast.getTextOfLatestToast());

		number.setText("13900000013");
		Host.click(modify, R.id.get_smscode);
		// The code is read from the stub server once it has been issued for the new number.
		Host.waitFor(() -> code("13900000013") != null, 10000);
		((TextView) modify.findViewById(R.id.smscode_edit)).setText(code("13900000013") + "9");
		Host.click(modify, R.id.title_tip2);
		Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		((TextView) modify.findViewById(R.id.smscode_edit)).setText(code("13900000013"));
		Host.click(modify, R.id.title_tip2);
		Host.waitFor(modify::isFinishing, 10000);
		assertEquals("赵老板", StubServer.adminName("13900000013"));
		// After the change the old number has no admin name on the stub server.
		assertNull(StubServer.adminName("13900000003"));
	}

	/**
	 * Wraps the checked IOException in IllegalStateException so callers, including the lambda at
	 * 581, need no throws clause.
	 */
	private static String code(String caller) {
		try {
			return StubServer.lastCode(caller);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
