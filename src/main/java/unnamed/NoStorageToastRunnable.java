/*
 * Posted when the downloader reports too little storage. It resets the task as the other error
 * runnables do and shows a short toast with the sd_no_storage_tips string.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class NoStorageToastRunnable implements Runnable {
   final DownloadDialogTask owner;

   NoStorageToastRunnable(DownloadDialogTask task)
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
       // The interrupt happens only when a popup callback is set.
       if (this.owner.thread != null) {
         this.owner.thread.interrupt();
         this.owner.thread = null;
       }
       if (this.owner.resetOnError) {
         this.owner.callback.dismiss();
       }
     }
     Toast.makeText(this.owner.context, 
    		owner.context.getString(R.string.sd_no_storage_tips), 
           Toast.LENGTH_SHORT).show();
   }
}
