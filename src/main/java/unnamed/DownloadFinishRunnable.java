/*
 * Posted when the download completes. It closes the progress dialog, sends the popup back with
 * handleBack when keepPartial is set or dismisses it otherwise, then hands the file to the
 * listener.
 */
package unnamed;

class DownloadFinishRunnable implements Runnable {
   final DownloadDialogTask owner;

   DownloadFinishRunnable(DownloadDialogTask task)
   {
     this.owner = task;
   }

   public void run() {
     this.owner.dismissProgress();

       if (this.owner.callback != null && this.owner.keepPartial){
              this.owner.callback.handleBack();
      }else
     if (this.owner.callback != null)
       this.owner.callback.dismiss();
     // currentFile is cleared even with no listener, so the finished file is handed on at most
     // once.
     if (this.owner.currentFile != null) {
       if (this.owner.listener != null)
         this.owner.listener.onFileReady(this.owner.currentFile);
       this.owner.currentFile = null;
     }
   }
}
