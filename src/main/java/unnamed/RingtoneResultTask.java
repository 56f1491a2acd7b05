/*
 * Handles the reply to a ringtone request after clearing the progress dialog and queued handler
 * messages: a success goes to postShareResultFor and then the ringtone file is saved.
 */
package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class RingtoneResultTask implements Runnable {
    final CreateWorkActivity activity;
    final ApiResult response;

    public RingtoneResultTask(CreateWorkActivity activity, ApiResult response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.dismissProgressDialog();
        CreateWorkActivity.getMessageHandler(activity).removeCallbacksAndMessages(null);
        if (response.isSuccess()) {
            ApiResult result = response;
            CreateWorkActivity.postShareResultFor(activity, result);
            CreateWorkActivity.saveRingtoneFileFor(activity);
            return;
        }
        // The failure mapping matches ResultHandler but passes 1 as the second argument; 1501
        // opens the save dialog with 1, and any other code, with no confirm-dialog case here,
        // posts the return code.
        String code = response.getReturnDesc();
        if ("7010".equalsIgnoreCase(code)) {
            CreateWorkActivity.setPendingActionFor(activity, 1, 1);
        } else if ("7011".equalsIgnoreCase(code)) {
            CreateWorkActivity.setPendingActionFor(activity, 2, 1);
        } else if ("7019".equalsIgnoreCase(code)) {
            CreateWorkActivity.setPendingActionFor(activity, 3, 1);
        } else if ("1501".equalsIgnoreCase(code)) {
            CreateWorkActivity.showSaveDialogFor(activity, 1);
        } else {
            activity.postMessage(response.getReturnCode());
        }
    }
}
