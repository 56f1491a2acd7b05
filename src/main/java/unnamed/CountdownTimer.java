/*
 * Runs the recording countdown on a java.util.Timer. Each start replaces any earlier timer and
 * reports 0 at once; then every period adds to elapsed and is reported to
 * RecordStepPage.updateCountdown.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer
{
  private Timer timer;
  private TimerTask timerTask;
  final RecordStepPage recordPage;
  int elapsed = 0;
  int period = 1000;
  private boolean running = false;

  public CountdownTimer(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  public void stop()
  {
    if (this.timerTask != null)
    {
      this.timer.cancel();
      this.timerTask.cancel();
      this.timerTask = null;
      this.timer = null;
    }
    this.running = false;
  }

  public void start(int paramInt)
  {
    // Stopping first means repeated starts never leave two timers ticking.
    stop();
    this.running = true;
    this.period = paramInt;
    this.elapsed = 0;
    this.timer = new Timer();
    this.timerTask = new CountdownTimerTask(this);
    // The first tick comes one period after start, e.g. start(1000) reports 0, then 1000, 2000 and
    // so on.
    this.timer.schedule(this.timerTask, this.period, this.period);
    this.recordPage.updateCountdown(0);
  }
}
