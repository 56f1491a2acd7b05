package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.AccountSession;
import unnamed.SysMsgRequest;
import unnamed.SysMsgResult;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void listsSystemMessageOfSignedInUser() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        StubServer.message(MenuActivityTest.CALLER, "活动通知", "本周新彩铃上线");
        // the unread messages as SMSHelperService queries them for my page's note
        String userId = AccountSession.getInstance().getAccount().getCustomerId();
        SysMsgResult unread = (SysMsgResult) Host.send(new SysMsgRequest(userId, true, "1"), menu);
        Activity messages = Host.start(SystemMessageActivity.class, new Intent(menu, SystemMessageActivity.class).putExtra("msg_result", unread));
        // the list shows each message's content (the title is not shown)
        Host.waitFor(() -> MenuActivityTest.listed(messages.getWindow().getDecorView(), "本周新彩铃上线"), 10000);
    }
}
