/*
 * Timer task scheduled by RecordTimer.startWithInterval; each tick hands a RecordTickRunnable to
 * the activity's UI thread.
 */
package unnamed;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
	final RecordTimer timerOwner;

	RecordTickTask(RecordTimer timerOwner) {
		this.timerOwner = timerOwner;
	}

	@Override
	public void run() {
		timerOwner.activity.runOnUiThread(new RecordTickRunnable(this));
	}
}
