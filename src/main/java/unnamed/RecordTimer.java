/*
 * Drives the record activity's countdown with a java.util.Timer whose tasks post elapsed-time
 * updates to the UI thread. start keeps the existing elapsed total and is ignored while running.
 * startWithInterval always restarts from zero with the new interval.
 */
package unnamed;

import com.iflytek.ui.create.CreateNewRecordActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RecordTimer {
	final CreateNewRecordActivity activity;
	int elapsedMillis;
	int intervalMillis;
	private Timer timer;
	private TimerTask timerTask;
	private boolean running;

	public RecordTimer(CreateNewRecordActivity activity) {
		this.activity = activity;
		this.elapsedMillis = 0;
		this.intervalMillis = 1000;
		this.running = false;
	}

	public void start() {
		if (!running) {
			timer = new Timer();
			timerTask = new RecordPollTask(this);
			// The first tick fires at once, so elapsed becomes 1000 immediately, then 2000 a
			// second later.
			timer.schedule(timerTask, 0L, (long) intervalMillis);
			running = true;
		}
	}

	public void startWithInterval(int interval) {
		stop();
		running = true;
		intervalMillis = interval;
		elapsedMillis = 0;
		timer = new Timer();
		timerTask = new RecordTickTask(this);
		timer.schedule(timerTask, 0L, intervalMillis);
		// The display is set to 0 right away, before the first posted tick runs.
		CreateNewRecordActivity.updateCountdownOf(activity, 0);
	}

	public void stop() {
		// timer and timerTask are set and cleared together, so checking one covers both.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
			timer.cancel();
			timer = null;
		}
		running = false;
	}
}
