/*
 * Signs in, starts AccountManagementActivity and binds Sina by clicking its status view. It binds
 * Tencent by clicking its status view, capturing the activity started for result, running
 * OAuthV2AuthorizeWebView with that intent and passing its result back to the account screen.
 * After finishing the activity, it clears ShareManager's static instance and starts the screen
 * again. Each row must then show the same status and user name as before the restart.
 * ShareManager's static instance is also cleared before the first start. Rows are read by building
 * adapter views and reading two text fields.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Host;
import unnamed.ShareItem;
import unnamed.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {

    /**
     * Locates the position whose ShareManager item has the given id and builds a fresh row for it
     * with getView and no convertView. It relies on the adapter positions matching the item list
     * order, and throws AssertionError when no id matches.
     */
    private static View row(Activity a, String id) {
        ListView list = a.findViewById(R.id.my_bind_info_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (id.equals(((ShareItem) ShareManager.getInstance().getItems(a).get(i)).getId())) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + id);
    }

    /**
     * Status text and user name joined by a space, for example "启用 未绑定" for an unbound account.
     */
    private static String shown(Activity a, String id) {
        View row = row(a, id);
        return ((TextView) row.findViewById(R.id.al_web_account_status)).getText() + " "
                + ((TextView) row.findViewById(R.id.al_user_name)).getText();
    }

    @Test
    public void sinaAndTencentBindingsAreSavedAndShownAfterARestart() {
        Host.signIn("13900000002");
        ReflectionHelpers.setStaticField(ShareManager.class, "instance", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManagementActivity.class);
        AccountManagementActivity a = Host.start(AccountManagementActivity.class, intent);
        assertEquals("启用 未绑定", shown(a, "sina_weibo"));

        row(a, "sina_weibo").findViewById(R.id.al_web_account_status).performClick();
        // Polls for up to 10 s until the Sina row's status starts with 停用.
        Host.waitFor(() -> shown(a, "sina_weibo").startsWith("停用"), 10000);

        row(a, "tencent_weibo").findViewById(R.id.al_web_account_status).performClick();
        // Clicking the Tencent status starts an activity for result; this takes the intent that
        // was started.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        Activity web = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, signIn.intent).setup().get();
        // Delivers the web view's result code and data back to the account screen as its activity
        // result.
        shadowOf(a).receiveResult(signIn.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Host.waitFor(() -> shown(a, "tencent_weibo").startsWith("停用"), 10000);
        // Both rows' texts are captured now and compared with what the restarted screen shows.
        String sina = shown(a, "sina_weibo");
        String tencent = shown(a, "tencent_weibo");

        // the app starts again: the share list is read back from what was saved
        a.finish();
        ReflectionHelpers.setStaticField(ShareManager.class, "instance", null);
        AccountManagementActivity again = Host.start(AccountManagementActivity.class, intent);
        assertEquals(sina, shown(again, "sina_weibo"));
        assertEquals(tencent, shown(again, "tencent_weibo"));
        // Besides surviving the restart, the Tencent row must show the user name returned by the
        // sign-in.
        assertEquals("停用 Tencent user", tencent);
    }
}
