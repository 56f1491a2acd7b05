/*
 * Posted when the downloader reports that the download started. With autoStart it closes the
 * progress dialog and switches the popup into its download state. It then sends the file's total
 * size to the popup as the progress maximum if both the file and the popup are still set.
 */
package unnamed;

class ProgressMaxRunnable implements Runnable {
   final DownloadDialogTask owner;

   ProgressMaxRunnable(DownloadDialogTask task)
   {
     this.owner = task;
   }

   public void run() {
	 Logger.log("somusic", "onProgressMax");
     if (this.owner.autoStart) {
       this.owner.dismissProgress();
       this.owner.notifyStarted();
     }
     if ((this.owner.currentFile != null) && (this.owner.callback != null)){
    	 Logger.log("liangma", "下载文件总大小更新"+this.owner.currentFile.getFileSize());
        this.owner.callback.setDownloadMax(this.owner.currentFile.getFileSize());
     }
   }
}
