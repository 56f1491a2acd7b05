/*
 * Runs on the UI thread for each tick, adding the timer's interval to its elapsed total and
 * passing the new total to the activity's countdown.
 */
package unnamed;

import com.iflytek.ui.create.CreateNewRecordActivity;

class RecordPollRunnable implements Runnable {
	final RecordPollTask task;

	RecordPollRunnable(RecordPollTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.timerOwner.elapsedMillis += task.timerOwner.intervalMillis;
		CreateNewRecordActivity.updateCountdownOf(
				task.timerOwner.activity, task.timerOwner.elapsedMillis);
	}
}
