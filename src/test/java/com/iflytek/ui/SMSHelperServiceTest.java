/*
 * Checks that an exception log stored with SMSHelperService.addLog is uploaded to the server's
 * exceptionlog endpoint once the service's alarms fire. The test signs in, stores one entry,
 * starts the service with an upload interval of 24 * 60 = 1440 and push info off, then fires the
 * delay alarm followed by the upload alarm. It passes when the server has received the entry's
 * message text.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;
import testsupport.Host;
import unnamed.ExceptionLogEntry;

@RunWith(RobolectricTestRunner.class)
public class SMSHelperServiceTest {

	/** Fires the alarm set for that action, as the phone would when its time comes. */
	private static void fireAlarm(Activity a, String action) throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Alarms are matched by the action of their PendingIntent's saved intent. Only the
			// first match is sent.
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
				// settle(0) runs the work the sent PendingIntent queued before the next alarm is
				// looked up.
				Host.settle(0);
				return;
			}
		}
		// A missing alarm fails the test instead of letting it go on without the upload being
		// triggered.
		throw new AssertionError("no alarm for " + action);
	}

	@Test
	public void storedExceptionLogsAreUploaded() throws Exception {
		Activity main = Host.signIn("13900000001");
		// what a failed speech synthesis and flow C's start hand the service
		SMSHelperService.addLog(main, new ExceptionLogEntry("tts", "2026-12-15 10:00:00", "合成失败", "10114"));
		Bundle b = new Bundle();
		b.putInt("uploadlog_interval", 24 * 60);
		b.putBoolean("issupport_pushinfo", false);
		SMSHelperService.launchService(main, b);
		Host.serve();
		fireAlarm(main, "create_delay_time");
		// fireAlarm throws if start_uploadlog_task is not scheduled by now, after the delay alarm
		// has run.
		fireAlarm(main, "start_uploadlog_task");
		// The condition passes only once the server holds the entry's message text, not just any
		// upload.
		Host.waitFor(() -> received().contains("合成失败"), 10000);
		Host.settle(500);
	}

	private static String received() {
		try {
			return StubServer.received("exceptionlog");
		} catch (java.io.IOException e) {
			// IOException is wrapped unchecked so received() can be called inside the waitFor
			// condition.
			throw new IllegalStateException(e);
		}
	}
}
