/*
 * Runs on the controller's handler after a download error. It closes the loading dialog, reports
 * -1 to the progress listener, deletes the item's file and clears the item, then dismisses the
 * progress dialog.
 */
package unnamed;

import java.io.File;

class DeleteItemTask implements Runnable {
    final DownloadController controller;

    DeleteItemTask(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismissDialog();
        if (controller.progressListener != null) {
            controller.progressListener.onProgress(-1);
        }
        if (controller.currentItem != null) {
            String saveTo = null;
            // Unlike the cancel paths, this deletes the file whatever the progress; the path is
            // just folder and file name concatenated.
            saveTo = controller.folder + controller.currentItem.getFileName();
            File tmpFile = new File(saveTo);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            controller.currentItem = null;
            Logger.log("asmith", "置空mItem");
        }
        if (controller.dialog != null) {
            controller.dialog.dismiss();
        }
    }
}
