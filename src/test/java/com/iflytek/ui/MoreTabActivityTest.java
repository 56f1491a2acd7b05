/*
 * Robolectric tests that drive the more tab of VoiceShowFrameworkActivityGroup against the
 * StubServer. startGroup resets the app, starts the server, binds PlayerService and launches the
 * group, and moreTab switches to the tab. tap clicks a list entry by its title, and signIn runs
 * the whole SMS login through that list. The group keeps its started-activity queues between
 * calls, so each test pops or peeks those queues in the order the screens were opened. A test that
 * changes the default time zone puts it back in a finally block.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ReleaseTextRequest;

@RunWith(RobolectricTestRunner.class)
public class MoreTabActivityTest {

    /** Starts the group from its launcher entry in a fresh app process. */
    static VoiceShowFrameworkActivityGroup startGroup() {
        testsupport.PhoneUser.freshApp();
        Host.startServer();
        Host.bind(com.iflytek.player.PlayerService.class);
        return Host.start(VoiceShowFrameworkActivityGroup.class, null);
    }

    /**
     * Clicks the tab button and returns whatever activity the group's LocalActivityManager now
     * holds as current, cast to MoreTabActivity.
     */
    static MoreTabActivity moreTab(VoiceShowFrameworkActivityGroup group) {
        Host.click(group, R.id.vs_tab_more);
        return (MoreTabActivity) group.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps the more tab's entry with the given title. */
    static void tap(MoreTabActivity more, String title) {
        ListView list = (ListView) more.findViewById(R.id.more_func_list);
        // Each row is built fresh with getView(i, null, list), so entries are found even when the
        // list has not laid them out. The first row whose title text equals the argument is
        // clicked, with its position also used as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.more_func_item_title)).getText().toString())) {
                list.performItemClick(row, i, i);
                Host.settle(0);
                return;
            }
        }
        // No row matched, so the test fails here rather than continuing on the wrong screen.
        throw new AssertionError("no entry " + title);
    }

    /**
     * A new user signs in from the more tab's account entry: the login page the group opens, the
     * number, the SMS code the server stand-in sent. Returns the more tab, with the group told.
     */
    static MoreTabActivity signIn(VoiceShowFrameworkActivityGroup group, String caller) {
        MoreTabActivity more = moreTab(group);
        tap(more, "账号管理");
        // The account entry makes the group start the login page for a result, so the test waits
        // for that request and then takes it from the result queue.
        Host.waitFor(() -> shadowOf(group).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult login = shadowOf(group).getNextStartedActivityForResult();
        shadowOf(group).getNextStartedActivity(); // the same start, in the plain list
        // The login page is built by hand from the group's intent, so it runs as a separate
        // activity whose result must later be handed back.
        Activity page = Robolectric.buildActivity(ClientLoginActivity.class, login.intent).setup().get();
        // The last code is read before the request so the wait below ends only once a new code
        // exists; Objects.equals also covers the case where no code was ever sent and old is null.
        String old = code(caller);
        ((TextView) page.findViewById(R.id.login_phone_num_password_et)).setText(caller);
        Host.click(page, R.id.login_get_smscode);
        Host.waitFor(() -> !Objects.equals(old, code(caller)), 10000);
        // a wrong code first: the stand-in's words come back
        ((TextView) page.findViewById(R.id.login_password_et)).setText(code(caller) + "9");
        Host.click(page, R.id.login_btn);
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((TextView) page.findViewById(R.id.login_password_et)).setText(code(caller));
        Host.click(page, R.id.login_btn);
        Host.waitFor(page::isFinishing, 10000);
        // Feeds the finished page's result code and intent back to the group under the original
        // request intent, as Android would on return; this lets the group react to the sign-in.
        shadowOf(group).receiveResult(login.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return more;
    }

    /**
     * Wraps the checked IOException so callers, including the waitFor conditions, need no throws
     * clause.
     */
    private static String code(String caller) {
        try {
            return StubServer.lastCode(caller);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void signedInUserSeesTheirWorksFromTheCenter() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        // The release is sent before sign-in and tagged with the same number. That gives the works
        // list and the ring list an entry named by setName to look for.
        ReleaseTextRequest release = new ReleaseTextRequest();
        release.setTag("13900000152");
        release.setText("祝你生日快乐");
        release.setName("我的生日台词");
        Host.send(release, group);

        signIn(group, "13900000152");
        // The group's reaction to the login result is expected to be a start of MyCenterActivity;
        // the test builds that screen from the recorded intent.
        Intent opened = shadowOf(group).getNextStartedActivity();
        assertEquals(MyCenterActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MyCenterActivity> controller = Robolectric.buildActivity(MyCenterActivity.class, opened).setup();
        MyCenterActivity center = controller.get();
        assertEquals("13900000152", ((TextView) center.findViewById(R.id.my_caller)).getText().toString());

        Host.click(center, R.id.my_post_script_layout);
        Host.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null, 10000);
        // The works screen is checked through its itemList directly, matching the remark against
        // the release's name.
        ScriptMyWorkActivity works = (ScriptMyWorkActivity) Host.startNext(center);
        assertTrue(works.itemList.stream().anyMatch(s -> "我的生日台词".equals(s.getRemark())));

        Host.click(center, R.id.my_colorring_layout);
        Host.waitFor(() -> shadowOf(center).peekNextStartedActivity() != null, 10000);
        ListView rings = (ListView) Host.startNext(center).findViewById(R.id.base_pulllist);
        Host.waitFor(() -> MenuActivityTest.shows(rings, "我的生日台词"), 10000);

        // a new nickname, told in the stand-in's words and shown on coming back
        Host.click(center, R.id.my_nickname);
        // Pausing the center before the rename screen opens makes the later resume a real
        // onResume, and that is where the new nickname is expected to appear.
        controller.pause();
        Activity rename = Host.startNext(center);
        ((TextView) rename.findViewById(R.id.edit_user_nickname)).setText("小王");
        Host.click(rename, R.id.complete_create_btn);
        Host.waitFor(rename::isFinishing, 10000);
        // The toast is read only after the rename page is finishing, so it is the page's save
        // result.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        controller.resume();
        assertEquals("小王", ((TextView) center.findViewById(R.id.my_nickname)).getText().toString());
    }

    @Test
    public void skinChosenWhileTheListTurnedIsStillApplied() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        MoreTabActivity more = moreTab(group);
        Host.click(more, R.id.more_voiceskin);
        Host.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null, 10000);
        // The skin list is built from the group's queued intent under its own controller, so it
        // can be recreated below.
        ActivityController<VoiceSkinListActivity> list = Robolectric.buildActivity(VoiceSkinListActivity.class, shadowOf(group).getNextStartedActivity()).setup();
        android.widget.GridView grid = (android.widget.GridView) list.get().findViewById(R.id.voice_skin_gridview);
        // Clicking position 1, with a null view, opens the detail of the grid's second skin for a
        // result. The skin id read from that intent is what must end up saved.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        String id = ((unnamed.SoundSkinItem) detail.getSerializableExtra("voice_apply")).id;

        // the phone turns while the detail screen is open, then the skin is applied there
        list.recreate();
        // After recreate, list.get() is the new instance, so the result goes to an activity that
        // never started the request itself.
        shadowOf(list.get()).receiveResult(detail, Activity.RESULT_OK, new Intent());
        // The saved choice is read back from the preference file and key the app writes.
        assertEquals(id, list.get().getSharedPreferences("com.iflytek.ringdiy_VOICESKIN", 0).getString("voiceskin_id", null));
    }

    /** Opens the screen the group was asked to start last. */
    private static Activity opened(VoiceShowFrameworkActivityGroup group) {
        Host.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null, 10000);
        return Host.startNext(group);
    }

    @Test
    public void otherEntriesOpenTheirScreens() {
        VoiceShowFrameworkActivityGroup group = startGroup();
        MoreTabActivity more = signIn(group, "13900000154");
        // Pops the center screen so every later opened(group) call returns only the screen its own
        // tap asked for.
        shadowOf(group).getNextStartedActivity(); // the center the sign-in opened

        Host.click(more, R.id.more_voiceskin);
        VoiceSkinListActivity skins = (VoiceSkinListActivity) opened(group);
        assertEquals(2, ((android.widget.GridView) skins.findViewById(R.id.voice_skin_gridview)).getAdapter().getCount());

        tap(more, "业务帮助");
        HelpContentViewActivity help = (HelpContentViewActivity) opened(group);
        assertTrue(((TextView) help.findViewById(R.id.helptext)).getText().toString().startsWith("制作彩铃"));

        tap(more, "关于");
        AboutContentActivity about = (AboutContentActivity) opened(group);
        assertTrue(((TextView) about.findViewById(R.id.current_version)).getText().length() > 0);

        tap(more, "意见反馈");
        assertTrue(opened(group) instanceof FeedbackActivity);

        // no message came yet: the entry says so and opens nothing
        tap(more, "消息");
        assertEquals(more.getString(R.string.no_push_message_tip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An empty queue here shows the message entry started nothing.
        assertEquals(null, shadowOf(group).peekNextStartedActivity());

        // the signed-in phone's helper service asks for messages when its alarm comes, in the push
        // hours of the phone's clock: the phone is where it is midday now
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The offset puts local time at noon: if it is 09:00 UTC, now % day is 32,400,000 ms and
        // the offset is 43,200,000 − 32,400,000 = +3 h. The offset is at most ±12 h, so the int
        // cast cannot overflow.
        long day = 24 * 3600000L;
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (day / 2 - new java.util.Date().getTime() % day), "phone"));
        try {
            org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) group.getSystemService(android.content.Context.ALARM_SERVICE));
            // Returns the first scheduled alarm whose PendingIntent carries the action
            // "handle_pushinfo_task", or null while the service has not set it yet.
            java.util.function.Supplier<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> pushAlarm = () -> alarms.getScheduledAlarms().stream()
                    .filter(a -> a.operation != null && "handle_pushinfo_task".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                    .findFirst().orElse(null);
            // Each poll calls Host.serve() before checking, so the helper service's work can go
            // ahead while the test waits for its alarm.
            Host.waitFor(() -> {
                Host.serve();
                return pushAlarm.get() != null;
            }, 5000);
            alarms.fireAlarm(pushAlarm.get());
            // Firing the alarm should make the service fetch messages; the wait ends once
            // PushInfoStore holds at least one item.
            Host.waitFor(() -> unnamed.PushInfoStore.getInstance(group).getItems(group).size() > 0, 10000);
        } finally {
            // The default zone is JVM-wide, so it is restored even when a wait above fails.
            java.util.TimeZone.setDefault(zone);
        }
        tap(more, "消息");
        PushInfoActivity messages = (PushInfoActivity) opened(group);
        assertTrue(((ListView) messages.findViewById(R.id.pushinfo_listview)).getAdapter().getCount() > 0);
    }
}
