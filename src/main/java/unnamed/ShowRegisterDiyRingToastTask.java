/*
 * Shows a given message as a long toast over the DIY ring registration screen, wrapped in a
 * Runnable so it can be queued to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.RegisterDiyRingActivity;

public class ShowRegisterDiyRingToastTask implements Runnable {

    final RegisterDiyRingActivity activity;
    final String message;

    public ShowRegisterDiyRingToastTask(RegisterDiyRingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
