/*
 * Pushes the current item's downloaded and total sizes to the progress dialog on the handler
 * thread, skipping the update once either the dialog or the item has been cleared.
 */
package unnamed;

class ItemUpdateTask implements Runnable {
    final DownloadController controller;

    ItemUpdateTask(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.dialog != null && controller.currentItem != null) {
            controller.dialog.setProgress(controller.currentItem.getDownloadedSize(),
                    controller.currentItem.getFileSize());
        }
    }
}
