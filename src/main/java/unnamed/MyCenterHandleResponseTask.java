package unnamed;

import android.widget.Toast;

import com.iflytek.ui.MyCenterActivity;

/**
 * Handles a non-null response on the UI thread.
 */
class MyCenterHandleResponseTask implements Runnable {

    final ApiResult response;
    final int requestCode;
    final MyCenterRequestCallback callback;

    MyCenterHandleResponseTask(MyCenterRequestCallback callback, ApiResult response, int requestCode) {
        this.callback = callback;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        // The dialog is dismissed first, for both success and failure.
        callback.activity.dismissLoadingDialog();

        if (response.isSuccess()) {
            // Each code casts the response to its own result type, so a code paired with another
            // type throws ClassCastException. Codes not listed are ignored.
            switch (requestCode) {
                case 114:
                    MyCenterActivity.showPublishedWork(this.callback.activity, (StorableScriptListResult) response);
                    break;
                case 125:
                    MyCenterActivity.ignoreResult(this.callback.activity, (ScriptPage) response);
                    break;
                case 149:
                    MyCenterActivity.openColorRing(this.callback.activity, (UserActivityResult) response);
                    break;
            }
        } else {
            // A failure toasts the response's return code.
            Toast.makeText(this.callback.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
        }
    }
}
