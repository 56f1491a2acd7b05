/*
 * Timer tick that advances the owner's progressMs by intervalMs and reports the new value to the
 * activity.
 */
package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

	final ProgressTimer owner;

	ProgressTimerTask(ProgressTimer oCreateWorkActivity) {
		super();
		owner = oCreateWorkActivity;
	}


	@Override
	public void run() {
		// Runs on the Timer's own thread, not the UI thread.
		owner.progressMs += owner.intervalMs;
		CreateWorkActivity.updateProgress(owner.activity, owner.progressMs);
	}
}
