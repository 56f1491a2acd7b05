/*
 * Handles a reply to the ring request: it clears queued messages on the activity's handler and the
 * progress dialog, forwards a success to postRingResultFor, and maps a failure's description to a
 * follow-up step.
 */
package unnamed;

import com.iflytek.shring.R;
import com.iflytek.ui.create.CreateWorkActivity;

public class ResultHandler implements Runnable {
    final CreateWorkActivity activity;
    final ApiResult response;

    public ResultHandler(CreateWorkActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        CreateWorkActivity.getMessageHandler(activity).removeCallbacksAndMessages(null);
        activity.dismissProgressDialog();
        if (!response.isSuccess()) {
            // Codes 7010, 7011 and 7019 set pending actions 1, 2 and 3 with second argument 0;
            // 1501 saves after a check; known error codes open a confirm dialog; every other code,
            // 7023 and 7038 included, posts the return code as a message.
            String code = response.getReturnDesc();
            if ("7010".equalsIgnoreCase(code)) {
                CreateWorkActivity.setPendingActionFor(activity, 1, 0);
            } else if ("7011".equalsIgnoreCase(code)) {
                CreateWorkActivity.setPendingActionFor(activity, 2, 0);
            } else if ("7019".equalsIgnoreCase(code)) {
                CreateWorkActivity.setPendingActionFor(activity, 3, 0);
            } else if ("7023".equalsIgnoreCase(code)) {
                activity.postMessage(response.getReturnCode());
            } else if ("1501".equalsIgnoreCase(code)) {
                CreateWorkActivity.saveAfterCheckFor(activity);
            } else if (ErrorCodeUtil.isKnownErrorCode(code)) {
                new ConfirmDialog(activity, activity.getString(R.string.app_name), response.getReturnCode()).show();
            } else if ("7038".equals(code)) {
                activity.postMessage(response.getReturnCode());
            } else {
                activity.postMessage(response.getReturnCode());
            }
        } else {
            CreateWorkActivity.postRingResultFor(activity, response);
        }
    }
}
