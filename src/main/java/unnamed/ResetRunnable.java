/*
 * Runs on the monitor's handler when the listening timeout fires, and turns the monitor's
 * listening off.
 */
package unnamed;

class ResetRunnable implements Runnable {
   final ResetTimerTask task;

   ResetRunnable(ResetTimerTask timerTask)
   {
     this.task = timerTask;
   }

   public void run()
   {
     this.task.owner.stopListening();
   }
}
