/*
 * Shows the message passed in as a short toast on the activity when run, so a toast can be queued
 * as a Runnable.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

public class ToastMessageTask implements Runnable {
    final CreateWorkActivity activity;
    final String message;

    public ToastMessageTask(CreateWorkActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
