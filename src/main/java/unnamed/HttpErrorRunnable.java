/*
 * Handles a transport error from either request in the save chain. On the UI thread it closes the
 * progress dialog and shows the network-retry toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class HttpErrorRunnable implements Runnable {
    final CreateRingNameEntity entity;

    HttpErrorRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.dismissDialog();
        Toast.makeText(entity.activity, R.string.network_exception_retry_later,
                Toast.LENGTH_LONG).show();
    }
}
