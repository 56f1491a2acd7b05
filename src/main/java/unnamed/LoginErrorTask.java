/*
 * Runs on the UI thread after a failed login request: it notifies the manager's listener if one is
 * set, and always shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class LoginErrorTask implements Runnable {
    final LoginManager manager;

    LoginErrorTask(LoginManager loginmanager) {
        super();
        manager = loginmanager;
    }

    public void run() {
        if (manager.listener != null)
            manager.listener.onFailure();
        Toast.makeText(manager.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
