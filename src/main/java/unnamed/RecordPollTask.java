/*
 * Timer task scheduled by RecordTimer.start; each tick hands a RecordPollRunnable to the
 * activity's UI thread.
 */
package unnamed;

import java.util.TimerTask;

class RecordPollTask extends TimerTask {
	final RecordTimer timerOwner;

	RecordPollTask(RecordTimer timerOwner) {
		this.timerOwner = timerOwner;
	}

	@Override
	public void run() {
		timerOwner.activity.runOnUiThread(new RecordPollRunnable(this));
	}
}
