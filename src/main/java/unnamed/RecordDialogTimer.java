package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RecordDialogTimer {
    private Timer timer;
    private TimerTask timerTask;
    final CreateRecordDialog dialog;
    int elapsedMillis;
    int intervalMillis;
    private boolean running;

    public RecordDialogTimer(CreateRecordDialog dialog) {
        this.dialog = dialog;
        this.elapsedMillis = 0;
        this.intervalMillis = 1000;
        this.running = false;
    }

    /**
     * May be called when nothing is scheduled; the task field decides whether both timer and task
     * are cancelled.
     */
    public void stop() {
        if (timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timerTask = null;
            timer = null;
        }
        running = false;
    }

    public void start(int interval) {
        // Any earlier timer is cancelled first, so at most one task is ticking.
        stop();
        running = true;
        intervalMillis = interval;
        elapsedMillis = 0;
        timer = new Timer();
        timerTask = new ElapsedTimerTask(this);
        // Status 0 is posted at once and the first tick comes one interval later. Example:
        // interval 1000 posts 0, 1000, 2000 and so on.
        timer.schedule(timerTask, intervalMillis, intervalMillis);
        CreateRecordDialog.callPostStatus(dialog, 0);
    }
}
