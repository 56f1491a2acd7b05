/*
 * Timer task that adds one interval to a shared elapsed-time counter on each run and reports the
 * new total to the record dialog.
 */
package unnamed;

import com.iflytek.ui.create.CreateRecordDialog;

import java.util.TimerTask;

class ElapsedTimerTask extends TimerTask {
    final RecordDialogTimer timer;

    ElapsedTimerTask(RecordDialogTimer timer) {
        super();
        this.timer = timer;
    }

    @Override
    public void run() {
        // The owning timer's fields are changed in place, so three runs with a 100 ms interval add
        // 300 to whatever the counter held.
        timer.elapsedMillis += timer.intervalMillis;
        CreateRecordDialog.callPostStatus(timer.dialog, timer.elapsedMillis);
    }
}
