/*
 * UI-thread tick that adds the owning timer's interval to its elapsed count and passes the new
 * total to the record activity's progress update.
 */
package unnamed;

import com.iflytek.ui.CreateRecordActivity;

class RestartTickRunnable implements Runnable {

    final RestartTimerTask owner;

    RestartTickRunnable(RestartTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.elapsed += this.owner.owner.interval;
        CreateRecordActivity.updateProgressFrom(this.owner.owner.activity, this.owner.owner.elapsed);
    }
}
