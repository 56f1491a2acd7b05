/*
 * Runs once the total size of the current download is known. With autoDismiss on, it replaces the
 * controller's progress dialog with a fresh one, then sets that dialog's maximum to the current
 * item's file size.
 */
package unnamed;

class DownloadProgressMaxTask implements Runnable {
    final DownloadController controller;

    DownloadProgressMaxTask(DownloadController controller) {
        this.controller = controller;
    }

    /**
     * With autoDismiss off and no earlier dialog, dialog stays null and setMax is skipped.
     */
    @Override
    public void run() {
        Logger.log("somusic", "onProgressMax");
        if (controller.autoDismiss) {
            // Dismissing comes before starting, so setMax applies to the new dialog.
            controller.dismissDialog();
            controller.startDialog();
        }
        if (controller.currentItem != null && controller.dialog != null) {
            Logger.log("asmith", "下载文件总大小更新" + controller.currentItem.getFileSize());
            controller.dialog.setMax(controller.currentItem.getFileSize());
        }
    }
}
