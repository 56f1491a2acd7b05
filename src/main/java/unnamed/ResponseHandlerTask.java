/*
 * UI-thread handler for a CreditUploadPage reply. It first closes the loading dialog, then shows
 * the failed result's return code, moves the activity to step 3 on success, or shows a network
 * retry toast when there was no reply.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ResponseHandlerTask implements Runnable {

    final CreditUploadPage owner;

    final ApiResult response;

    ResponseHandlerTask(CreditUploadPage owner, ApiResult response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.dismissLoading();
        if (response != null) {
            if (!response.isSuccess()) {
                Toast.makeText(owner.context, response.getReturnCode(),
                        Toast.LENGTH_SHORT).show();
            } else {
                owner.activity.showStep(3);
            }
        } else {
            Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
    }
}
