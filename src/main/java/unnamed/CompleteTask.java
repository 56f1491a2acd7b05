/*
 * Runs on the controller's handler after a successful download: it closes the loading and progress
 * dialogs and hands the current item to the complete listener.
 */
package unnamed;

class CompleteTask implements Runnable {
    final DownloadController controller;

    CompleteTask(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.dismissDialog();
        if (controller.dialog != null) {
            controller.dialog.dismiss();
            controller.dialog = null;
        }
        if (controller.currentItem != null) {
            if (controller.completeListener != null) {
                controller.completeListener.onComplete(controller.currentItem);
            }
            // Cleared after the callback so the listener still sees the item; if a cancel already
            // cleared it, the listener is skipped.
            controller.currentItem = null;
        }
    }
}
