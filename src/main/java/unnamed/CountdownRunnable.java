/*
 * Drives the record dialog's countdown from elapsed milliseconds against a 60-second limit.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.create.CreateRecordDialog;

public class CountdownRunnable implements Runnable {
	final CreateRecordDialog dialog;
	final int elapsedMillis;

	public CountdownRunnable(CreateRecordDialog dialog, int elapsedMillis) {
		this.dialog = dialog;
		this.elapsedMillis = elapsedMillis;
	}

	@Override
	public void run() {
		// Whole seconds remain, e.g. 52500 ms elapsed gives 60 - 52 = 8, which is shown, while
		// 50999 ms gives 10 and changes nothing.
		int remaining = 60 - (elapsedMillis / 1000);
		if (remaining <= 9 && remaining > 0) {
			CreateRecordDialog.getTimeTip(dialog).setVisibility(View.VISIBLE);
			CreateRecordDialog.callShowCountdown(dialog, "" + remaining);
		} else if (remaining == 0) {
			// At exactly zero the tip hides, the timer stops and an ongoing recording switches to
			// its stopped state; negative values do nothing.
			CreateRecordDialog.getTimeTip(dialog).setVisibility(View.INVISIBLE);
			CreateRecordDialog.callStopTimer(dialog);

			if (CreateRecordDialog.isRecording(dialog)) {
				dialog.createContentView();
				CreateRecordDialog.callShowStoppedState(dialog);
				CreateRecordDialog.callScheduleStop(dialog);
			}
		}
	}
}
