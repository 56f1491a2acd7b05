package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void myPageNoteOpensSystemMessages() throws Exception {
        MenuActivity menu = MenuActivityTest.launch();
        MenuActivityTest.signIn(menu, MenuActivityTest.CALLER);
        StubServer.message(MenuActivityTest.CALLER, "活动通知", "本周新彩铃上线");
        // the sign-in's query of unread messages reaches SMSHelperService, whose answer my page shows as a note
        Host.serve();
        View note = menu.findViewById(R.id.mp_sysnote);
        Host.waitFor(note::isShown, 10000);
        assertEquals("1条新通知", MenuActivityTest.text(menu, R.id.mp_sysnote));
        note.performClick();
        Activity messages = Host.startNext(menu);
        assertTrue(messages instanceof SystemMessageActivity);
        // the list shows each message's content (the title is not shown)
        Host.waitFor(() -> MenuActivityTest.listed(messages.getWindow().getDecorView(), "本周新彩铃上线"), 10000);
    }
}
