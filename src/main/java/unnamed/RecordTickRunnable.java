/*
 * UI-thread step for RecordTickTask that adds the timer's interval to the elapsed time and passes
 * the new total to the activity's countdown.
 */
package unnamed;

import com.iflytek.ui.create.CreateNewRecordActivity;

class RecordTickRunnable implements Runnable {
	final RecordTickTask task;

	RecordTickRunnable(RecordTickTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.timerOwner.elapsedMillis += task.timerOwner.intervalMillis;
		CreateNewRecordActivity.updateCountdownOf(
				task.timerOwner.activity, task.timerOwner.elapsedMillis);
	}
}
