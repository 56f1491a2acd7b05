/*
 * Timeout task for verification code listening; it runs on the Timer thread, so it posts the stop
 * to the monitor's handler.
 */
package unnamed;

import java.util.TimerTask;

class ResetTimerTask extends TimerTask {
   final VerificationCodeMonitor owner;

   ResetTimerTask(VerificationCodeMonitor monitor)
   {
     this.owner = monitor;
   }

   public void run()
   {
     this.owner.handler.post(new ResetRunnable(this));
   }
}
