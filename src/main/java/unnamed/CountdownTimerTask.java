/*
 * Timer callback for CountdownTimer that runs on the Timer's own thread, which is why
 * updateCountdown posts its work to the UI thread.
 */
package unnamed;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask
{
  final CountdownTimer timerOwner;

  CountdownTimerTask(CountdownTimer paramCountdownTimer)
  {
    this.timerOwner = paramCountdownTimer;
  }

  @Override
  public void run()
  {
    this.timerOwner.elapsed = (this.timerOwner.elapsed + this.timerOwner.period);
    this.timerOwner.recordPage.updateCountdown(this.timerOwner.elapsed);
  }
}
