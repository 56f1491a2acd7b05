/*
 * Timer task that hands each tick to the UI thread as a StartTickRunnable, because a TimerTask
 * runs on the timer's background thread.
 */
package unnamed;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {

    final CreateRecordProgressTimer owner;

    StartTimerTask(CreateRecordProgressTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.runOnUiThread(new StartTickRunnable(this));
    }
}
