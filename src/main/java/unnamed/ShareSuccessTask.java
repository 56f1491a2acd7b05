/*
 * Handles the share reply: it closes the progress dialog, clears queued handler messages, and on
 * success updates the share dialog if present and passes the result to postShareResultFor.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class ShareSuccessTask implements Runnable {
    final CreateWorkActivity activity;
    final ApiResult response;

    public ShareSuccessTask(CreateWorkActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        this.activity.dismissProgressDialog();
        CreateWorkActivity.getMessageHandler(this.activity).removeCallbacksAndMessages(null);
        if (response.isSuccess()) {
            // The modified flag is cleared only when a share dialog exists, unlike
            // ColorRingSuccessTask, which clears it every time; postShareResultFor runs either
            // way.
            if (CreateWorkActivity.getShareDialog(this.activity) != null) {
                CreateWorkActivity.getShareDialog(this.activity).showSuccess(this.activity.getString(R.string.share_success_tip));
                CreateWorkActivity.setModified(this.activity, false);
            }
            ApiResult result = this.response;
            CreateWorkActivity.postShareResultFor(this.activity, result);
            return;
        }
        // Failure shows the server description, which the parser keeps as the return code, and
        // leaves the share dialog as it is.
        Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
    }
}
