package unnamed;

import android.widget.Toast;

import com.iflytek.ui.AccountManagementActivity;

/**
 * Shows the given message as a long toast. Run it on the UI thread.
 */
public class AccountManagementToastMessageTask implements Runnable {
    final AccountManagementActivity activity;
    final String message;

    public AccountManagementToastMessageTask(AccountManagementActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
