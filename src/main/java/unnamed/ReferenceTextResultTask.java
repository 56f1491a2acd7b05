/*
 * Handles a completed text request: it closes the loading dialog, passes a successful response to
 * the activity's onRequestResult, and reports a failure with a toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.ReferenceTextActivity;

public class ReferenceTextResultTask implements Runnable {

    /**
     * run calls isSuccess on this without a null check, so callers must pass a non-null result.
     */
    final ApiResult response;
    final int requestCode;
    final ReferenceTextActivity activity;

    public ReferenceTextResultTask(ReferenceTextActivity activity, ApiResult response, int requestCode) {
        this.activity = activity;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // Dismissing first means the dialog closes on every outcome.
        this.activity.dismissLoadingDialog();
        if (!response.isSuccess()) {
            // Request code -100 gets the generic retry-later toast and restores the more button.
            // Other codes show the response's return code.
            if (requestCode == -100) {
                Toast.makeText(activity,
                        activity.getString(R.string.network_exception_retry_later),
                        Toast.LENGTH_SHORT).show();
                ReferenceTextActivity.removeProgressFooter(activity);
                ReferenceTextActivity.addMoreButton(activity);
            } else {
                Toast.makeText(activity, response.getReturnCode(), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.activity.onRequestResult(response, requestCode);
        }
    }
}
