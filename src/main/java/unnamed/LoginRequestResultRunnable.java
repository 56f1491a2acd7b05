package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.LoginActivity;

/**
 * Handle login result
 * @ClassName: LoginRequestResultRunnable
 */
public class LoginRequestResultRunnable implements Runnable {

    final LoginActivity activity;

    final ApiResult response;

    final int resultCode;

    public LoginRequestResultRunnable(LoginActivity activity, ApiResult response, int resultCode) {
        this.activity = activity;
        this.response = response;
        this.resultCode = resultCode;
    }

    public void run () {
        // The loading dialog is hidden first, whatever the outcome.
        activity.dismissLoadingDialog ();
        if (response != null) {
            if (!response.isSuccess ()) {
                Toast.makeText (activity, response.getReturnCode (), Toast.LENGTH_SHORT).show ();
            }
            else if (resultCode == 33) {
                Toast.makeText (activity, R.string.get_randomcode_success, Toast.LENGTH_SHORT)
                        .show ();
            }
            else if (resultCode == 159) {
                // Code 159 responses must be a CustomerInfoResult, or the cast throws.
                LoginActivity.forwardLoginResult (activity, (CustomerInfoResult) response);
            }
        }
        else {
            // A null response is reported as a network error.
            Toast.makeText (activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT)
                    .show ();
        }
    }
}
