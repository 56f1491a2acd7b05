/*
 * Drives a progress display: startTimer shows progressMs at once, then a ProgressTimerTask on a
 * java.util.Timer thread adds intervalMs at each tick and passes the total to
 * CreateWorkActivity.updateProgress.
 */
package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时更新进度的类。<br>
 */
public class ProgressTimer {

	final CreateWorkActivity activity;
	int progressMs;
	int intervalMs;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * 构造方法
	 * @param createWorkActivity
	 */
	public ProgressTimer(CreateWorkActivity createWorkActivity) {
		super();

		activity = createWorkActivity;

		// defaults to 0.
		progressMs = 0;

		// one second.
		intervalMs = 1000;
	}

	/**
	 * 取消定时器。
	 */
	public void cancelTimer() {
		// A non-null task marks a running timer; both objects are cancelled and dropped together
		// because a cancelled Timer cannot schedule again.
		if (null != timerTask) {
			timer.cancel();
			timerTask.cancel();
			timerTask = null;
			timer = null;
		}
	}

	/**
	 * 开启定时器。
	 */
	public void startTimer(int oInterval, int oProgressMs) {
		// The previous timer is stopped first so two tasks never advance progressMs at once.
		cancelTimer();
		intervalMs = oInterval;
		progressMs = oProgressMs;
		// first tick at the next full second.
		int delay = 1000 - (progressMs % 1000);

		timer = new Timer();
		timerTask = new ProgressTimerTask(this);

		// 单位都是毫秒
		timer.schedule(timerTask, delay, intervalMs);

		// The start position is shown immediately rather than waiting for the first tick; for
		// example, progressMs 2300 gives a delay of 700 ms, and 3000 gives 1000 ms.
		CreateWorkActivity.updateProgress(activity, progressMs);
	}
}
