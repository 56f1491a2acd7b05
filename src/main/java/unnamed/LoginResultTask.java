/*
 * A successful result goes through handleLoginSuccess, an unsuccessful one is handed to the
 * listener's onLoginSuccess, and a null one triggers onFailure plus a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Runs on the UI thread and turns one HTTP result into LoginManagerCallback calls.
 */
class LoginResultTask implements Runnable {
    final LoginManager manager;
    final ApiResult response;

    LoginResultTask(LoginManager loginmanager, ApiResult apiresult) {
        super();
        manager = loginmanager;
        response = apiresult;
    }

    public void run() {
        if (response != null) {
            if (response.isSuccess()) {
                // Both casts treat any non-null response as a LoginResult.
                manager.handleLoginSuccess((LoginResult) response);
            } else {
                if (manager.listener != null)
                    manager.listener.onLoginSuccess((LoginResult) response);
            }
        } else {
            if (manager.listener != null)
                manager.listener.onFailure();
            Toast.makeText(manager.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }

}
