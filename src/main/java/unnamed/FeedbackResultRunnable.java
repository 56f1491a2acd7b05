/*
 * Applies a feedback submission result when run. A successful result is forwarded to the
 * activity's onRequestResult and the activity then closes, while a failed one shows the server's
 * return code as a short toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.FeedbackActivity;

/**
 * Runnable for handling feedback result
 */
public class FeedbackResultRunnable implements Runnable {

    final FeedbackActivity activity;

    final ApiResult response;

    final int resultCode;

    public FeedbackResultRunnable(FeedbackActivity activity, ApiResult response, int resultCode) {
        this.activity = activity;
        this.response = response;
        this.resultCode = resultCode;
    }

    public void run () {
        if (response.isSuccess ()) {
            activity.onRequestResult (response, resultCode);
            activity.finish ();
        }
        else if (response.isFailure ()) {
            Toast.makeText (activity, response.getReturnCode (), Toast.LENGTH_SHORT).show ();
        }
    }
}
