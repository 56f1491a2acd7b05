/*
 * Shown when the uploader reports an error code. On the UI thread it closes the save dialog and
 * shows an upload-failure toast.
 */
package unnamed;

import android.widget.Toast;

class UploadFailRunnable implements Runnable {
    final CreateRingNameEntity entity;

    UploadFailRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.dismissDialog();
        Toast.makeText(entity.activity, "文件上传失败", Toast.LENGTH_LONG).show();
    }
}
