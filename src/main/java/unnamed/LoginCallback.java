/*
 * Login result listener for the activity: onResult only informs the user with a toast, and
 * onFinished resumes the colour ring flow through continueColorRing.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

public class LoginCallback implements LoginResultListener {
    final CreateWorkActivity activity;

    public LoginCallback(CreateWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LoginResult errorDetail) {
        String message = null;
        // A null result or a null return code falls back to the fixed failure message, shown for
        // the longer duration.
        if (errorDetail != null) {
            message = errorDetail.getReturnCode();
        }
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFinished() {
        activity.continueColorRing();
    }
}
