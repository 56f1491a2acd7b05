package com.iflytek.ui;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.iflytek.share.sina.Weibo;
import com.iflytek.shring.R;
import com.tencent.weibo.api.FriendsAPI;
import com.tencent.weibo.api.TAPI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Host;
import testsupport.PhoneUser;

/** The friends page's weibo lists, each after binding the account from the page (see MenuActivityTest for the helpers). */
@RunWith(RobolectricTestRunner.class)
public class MyFriendsViewTest {

    @Test
    public void weiboFriendsShownAfterBindingAndInvited() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        // the friends each weibo stand-in holds for its signed-in user
        Files.write(new File(menu.getFilesDir(), FriendsAPI.FRIENDS_FILE).toPath(),
                "{\"openid\":\"f00d\",\"name\":\"lisi\",\"nick\":\"李四\"}\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(menu.getFilesDir(), Weibo.FRIENDS_FILE).toPath(),
                "{\"id\":\"2000000002\",\"name\":\"wangwu\",\"screen_name\":\"王五\"}\n".getBytes(StandardCharsets.UTF_8));
        MenuActivityTest.menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_friends_layout);

        Host.click(menu, R.id.myfriends_tencent_friends_layout);
        PhoneUser.bindWeibo(menu, R.id.login_bind_tencent);
        ListView tencent = menu.findViewById(R.id.myfriends_tencent_friends_list);
        Host.waitFor(() -> tencent.isShown() && MenuActivityTest.listed(tencent, "李四"), 10000);
        // 李四 does not use the app: inviting him posts on the Tencent weibo
        tencent.getAdapter().getView(0, null, tencent).findViewById(R.id.myfriend_status).performClick();
        Host.waitFor(() -> "微博邀请成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        File posts = new File(menu.getFilesDir(), TAPI.STATUSES_FILE);
        assertTrue(new String(Files.readAllBytes(posts.toPath()), StandardCharsets.UTF_8).contains("李四，快来用"));

        Host.click(menu, R.id.myfriends_sina_friends_layout);
        PhoneUser.bindWeibo(menu, R.id.login_bind_sina);
        ListView sina = menu.findViewById(R.id.myfriends_sina_friends_list);
        Host.waitFor(() -> sina.isShown() && MenuActivityTest.listed(sina, "王五"), 10000);
    }

    @Test
    public void sinaBoundWithNobodySignedInSignsInAndListsFriends() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.menuItem(menu, R.id.menu_myself_btn, R.id.right_menu_friends_layout);

        Host.click(menu, R.id.myfriends_sina_friends_layout);
        PhoneUser.bindWeibo(menu, R.id.login_bind_sina);
        // the sign-in by Sina marks it authorized, so the page lists the friends rather than asking again
        ListView sina = menu.findViewById(R.id.myfriends_sina_friends_list);
        Host.waitFor(() -> sina.isShown() && sina.getCount() > 0, 10000);
    }
}
