/*
 * Starts the download of one MP3 URL for a WriteTextDialog and shows progress in that dialog's
 * progress dialog.
 */
package unnamed;

class Mp3DownloadTask implements Runnable {
    final WriteTextDialog owner;
    final String url;

    Mp3DownloadTask(WriteTextDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * Downloads the URL into the works directory as ownerCode plus ".mp3". The owner receives
     * completion.
     */
    @Override
    public void run() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        // The owner's code names the file, so a code of 42 gives 42.mp3.
        downloadInfo.setFileName(owner.ownerCode + ".mp3");
        String storageDir = StoragePaths.getInstance().getMyWorksDir();
        DownloadController downloadController = new DownloadController(owner.context, storageDir);
        downloadController.startDownload(downloadInfo, owner.progressDialog);
        // Because owner is passed here, WriteTextDialog must implement the controller's completion
        // listener type.
        downloadController.setCompleteListener(owner);
    }
}
