/*
 * Sends the task file's downloaded and total sizes to the popup, and does nothing once the file
 * has been cleared or when no popup is set.
 */
package unnamed;

class DownloadProgressRunnable implements Runnable {
   final DownloadDialogTask owner;

   DownloadProgressRunnable(DownloadDialogTask task)
   {
     this.owner = task;
   }

   public void run() {
     if ((this.owner.callback != null) && (this.owner.currentFile != null))
     {
       this.owner.callback.updateProgress(this.owner.currentFile.getDownloadedSize(), 
    		   this.owner.currentFile.getFileSize());
     }
   }
}
