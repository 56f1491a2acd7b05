/*
 * Runs on the download task's handler after the downloader reports an error. It closes the
 * progress dialog, drops the current file, returns the popup to its selection state and interrupts
 * the worker thread, then shows a long toast with the system_busy string.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class BusyToastRunnable implements Runnable {
   final DownloadDialogTask owner;

   BusyToastRunnable(DownloadDialogTask task)
   {
     this.owner = task;
   }

   public void run() {
     this.owner.dismissProgress();
     if (this.owner.currentFile != null)
       this.owner.currentFile = null;
     if (this.owner.callback != null) {
       this.owner.callback.setPlaying(false);
       this.owner.callback.showSelectState();
       // The thread cleanup sits inside the callback check, so without a popup the thread field is
       // kept.
       if (this.owner.thread != null) {
         this.owner.thread.interrupt();
         this.owner.thread = null;
       }
       if (this.owner.resetOnError) {
         this.owner.callback.dismiss();
       }
     }
     String msg = owner.context.getString(R.string.system_busy);
     Toast.makeText(this.owner.context, msg, 
           Toast.LENGTH_LONG).show();
   }
}
