/*
 * Runnable that passes a captured response and position to the login activity's onRequestResult
 * when run, so the result is delivered on whichever thread runs it.
 */
package unnamed;

import com.iflytek.ui.ClientLoginActivity;

public class LoginResultRunnable implements Runnable {

    final ClientLoginActivity activity;
    final ApiResult response;
    final int position;

    public LoginResultRunnable(ClientLoginActivity activity, ApiResult response, int position) {
        this.activity = activity;
        this.response = response;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.onRequestResult(this.response, this.position);
    }
}
