/*
 * UI-thread tick that adds the timer's interval to elapsed (for example 0, 100, 200 with interval
 * 100), then updates the record progress with the total.
 */
package unnamed;

import com.iflytek.ui.CreateRecordActivity;

class StartTickRunnable implements Runnable {

    final StartTimerTask owner;

    StartTickRunnable(StartTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.elapsed += this.owner.owner.interval;
        CreateRecordActivity.updateProgressFrom(this.owner.owner.activity, this.owner.owner.elapsed);
    }
}
