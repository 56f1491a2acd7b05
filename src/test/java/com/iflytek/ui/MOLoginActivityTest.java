/*
 * Checks sign-in by an SMS that the phone sends. With a fresh app, SMS login enabled on the server
 * and a SIM installed, the test opens the activity group, waits for the recent list to load, fires
 * the scheduled alarms and then taps a row's edit button. That must open MOLoginActivity. Tapping
 * its button, delivering the SIM's message and serving the server must then finish it with
 * RESULT_OK and the SIM's number as the session's caller.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import com.iflytek.shring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;
import testsupport.Host;
import testsupport.PhoneUser;
import testsupport.Sim;
import unnamed.AccountSession;

@RunWith(RobolectricTestRunner.class)
public class MOLoginActivityTest {

    @Test
    public void signsInByAnSmsSentUp() throws Exception {
        PhoneUser.freshApp();
        Host.startServer();
        StubServer.smsLogin(true);
        Sim.install();
        Host.sdCard();
        Host.bind(com.iflytek.player.PlayerService.class);
        VoiceShowFrameworkActivityGroup group = Host.start(VoiceShowFrameworkActivityGroup.class, null);
        ScriptRecentTabActivity recent = (ScriptRecentTabActivity) group.getLocalActivityManager().getCurrentActivity();
        // The row tapped below is built from the adapter at index 0, so the list must hold at
        // least one item first.
        Host.waitFor(() -> !recent.itemList.isEmpty(), 15000);
        // the group's service, whose push-info alarm (due at once) reloads the saved config
        Host.serve();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) group.getSystemService(Context.ALARM_SERVICE));
        // fireAlarm runs each alarm scheduled at this moment at once, without waiting for its
        // trigger time.
        alarms.getScheduledAlarms().forEach(alarms::fireAlarm);
        Host.settle(0);
        // signed out, a row's edit asks for a sign-in: with the config allowing it, by SMS
        recent.adapter.getView(0, null, recent.listView).findViewById(R.id.script_item_edit).performClick();
        Host.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null, 10000);
        Activity login = Host.startNext(group);
        assertEquals(MOLoginActivity.class, login.getClass());

        Host.click(login, R.id.mo_login_btn);
        Sim.deliver();
        Host.serve();
        PhoneUser.waitLive(login::isFinishing, 20000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The signed-in account must carry the SIM's number, which shows the sign-in came from the
        // sent message.
        assertEquals(Sim.NUMBER, AccountSession.getInstance().getAccount().getCaller());
    }
}
