/*
 * Runs after a colour ring request succeeds: it clears the activity's modified flag, shows the
 * response's return code in the share dialog if one exists or in a long toast otherwise, passes
 * the response to postShareResultFor and records a statistics event.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

public class ColorRingSuccessTask implements Runnable {
    final CreateWorkActivity activity;
    final ApiResult response;

    public ColorRingSuccessTask(CreateWorkActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        CreateWorkActivity.setModified(this.activity, false);
        if (CreateWorkActivity.getShareDialog(this.activity) != null) {
            CreateWorkActivity.getShareDialog(this.activity).showSuccess(response.getReturnCode());
        } else {
            Toast.makeText(this.activity, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
        }
        ApiResult result = this.response;
        CreateWorkActivity.postShareResultFor(this.activity, result);
        StatisticsUtil.onEvent(this.activity, "set_colorring_success");
    }
}
