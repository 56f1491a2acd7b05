package unnamed;

import com.iflytek.ui.CreateRecordActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CreateRecordProgressTimer {

    final CreateRecordActivity activity;
    private Timer timer;
    private TimerTask task;
    private boolean running;
    int interval;
    int elapsed;

    public CreateRecordProgressTimer(CreateRecordActivity activity) {
        this.activity = activity;
        this.elapsed = 0;
        this.interval = 1000;
        this.running = false;
    }

    /**
     * Resets elapsed to 0 and ticks at the new interval, e.g. 500 gives 500, 1000, 1500 after the
     * immediate first tick.
     */
    public void restartTimer(int interval) {
        this.stopTimer();
        this.running = true;
        this.interval = interval;
        this.elapsed = 0;
        this.timer = new Timer();
        this.task = new RestartTimerTask(this);
        this.timer.schedule(this.task, 0L, (long)this.interval);
        // The first tick is posted to the UI thread, so it can land before or after this reset to
        // 0.
        CreateRecordActivity.updateProgressFrom(this.activity, 0);
    }

    /**
     * Continues from the current elapsed value; does nothing while a timer is running.
     */
    public void startTimer() {
        if (!this.running) {
            this.timer = new Timer();
            this.task = new StartTimerTask(this);
            this.timer.schedule(this.task, 0L, (long)this.interval);
            this.running = true;
        }

    }

    public void stopTimer() {
        // With nothing scheduled, this only clears running.
        if (this.task != null) {
            this.task.cancel();
            this.timer.cancel();
            this.task = null;
            this.timer = null;
        }

        this.running = false;
    }
}
