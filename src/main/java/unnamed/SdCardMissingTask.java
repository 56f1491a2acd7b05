/*
 * Runs on the controller's handler when the download reports the network unavailable. It closes
 * the loading dialog, drops the current item, dismisses the progress dialog and shows the
 * please_check_sd message as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SdCardMissingTask implements Runnable {
    final DownloadController controller;

    SdCardMissingTask(DownloadController controller) {
        this.controller = controller;
    }

    /**
     * Clears the item without deleting any partial file.
     */
    @Override
    public void run() {
        controller.dismissDialog();
        if (null != controller.currentItem) {
            controller.currentItem = null;
        }
        if (controller.dialog != null) {
            controller.dialog.dismiss();
        }
        Toast.makeText(controller.context,
                controller.context.getString(R.string.please_check_sd), Toast.LENGTH_SHORT).show();
    }
}
