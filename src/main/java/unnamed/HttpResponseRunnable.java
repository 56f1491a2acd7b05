/*
 * Routes a finished HTTP request on the UI thread by task code. A null result counts as a network
 * error, and an unsuccessful one shows its return code. On success, the task code decides whether
 * to finish the save or send the submission.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class HttpResponseRunnable implements Runnable {
    final CreateRingNameEntity entity;

    final ApiResult response;
    final int code;

    HttpResponseRunnable(CreateRingNameEntity createRingNameEntity,
            ApiResult apiResult, int i) {
        entity = createRingNameEntity;
        response = apiResult;
        code = i;
    }

    @Override
    public void run() {
        if (response == null) {
            entity.dismissDialog();
            Toast.makeText(entity.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
                    .show();
        } else if (response.isSuccess()) {
            switch (code) {
                // Code 161 completes the save. The draft text is cleared and the result screen
                // shows with the set-as-default flag.
                case 161:
                    entity.dismissDialog();
                    entity.activity.clearDraftText();
                    entity.activity.showSaveResult(entity.saveAfterStop);
                    break;
                case 78:
                    // The cast means only the system-time request may report 78. Its server time
                    // feeds the submission with type "1". Any other success code is ignored and
                    // the dialog stays open.
                    SystemTimeResult result2 = (SystemTimeResult) response;

                    entity.createRingRequest(result2.getTime(), "1");
                    break;
            }
        } else {
            entity.dismissDialog();
            Toast.makeText(entity.activity, response.getReturnCode(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
