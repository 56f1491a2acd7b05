/*
 * Posted when MP3 encoding throws. On the UI thread it closes the progress dialog and shows an
 * encode-error toast.
 */
package unnamed;

import android.widget.Toast;

class EncodeErrorRunnable implements Runnable {
    final CreateRingNameEntity entity;

    EncodeErrorRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.dismissDialog();
        Toast.makeText(entity.activity, "编码出错", Toast.LENGTH_LONG).show();
    }
}
