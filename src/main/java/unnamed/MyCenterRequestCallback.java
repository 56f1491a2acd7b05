/*
 * Receives HTTP request results for the my-center screen and moves their handling onto the UI
 * thread; a null result is sent down the error path.
 */
package unnamed;

import com.iflytek.ui.MyCenterActivity;

public class MyCenterRequestCallback implements HttpRequestListener {

    final MyCenterActivity activity;

    public MyCenterRequestCallback(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpRequestCompleted(ApiResult response, int requestCode) {
        // A null response is treated as error code -1 with no message, so
        // MyCenterHandleResponseTask is only built with a non-null response.
        if(response == null) {
            onHttpRequestError(-1, requestCode, null);
            return;
        }

        activity.runOnUiThread(new MyCenterHandleResponseTask(this, response, requestCode));
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestCode, String errorMessage) {
        // The error code and message are ignored, so every error shows the same toast.
        activity.runOnUiThread(new ShowNetworkErrorTask(this));
    }

}
