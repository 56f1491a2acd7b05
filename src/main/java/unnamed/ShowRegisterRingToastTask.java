/*
 * Shows a given message as a short toast over the ring registration screen, wrapped in a Runnable
 * so it can be queued to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.RegisterRingActivity;

public class ShowRegisterRingToastTask implements Runnable {

    final RegisterRingActivity activity;
    final String message;

    public ShowRegisterRingToastTask(RegisterRingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }

}
