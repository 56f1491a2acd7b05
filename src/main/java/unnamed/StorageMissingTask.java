/*
 * Runs on the controller's handler after an insufficient-space callback. It closes the loading
 * dialog, drops the current item without touching its file, dismisses the progress dialog and
 * shows the sd_no_storage_tips message as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class StorageMissingTask implements Runnable {
    final DownloadController controller;

    StorageMissingTask(DownloadController controller) {
        this.controller = controller;
    }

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
                controller.context.getString(R.string.sd_no_storage_tips), Toast.LENGTH_SHORT).show();
    }
}
