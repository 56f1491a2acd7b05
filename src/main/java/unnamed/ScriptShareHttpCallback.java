package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

/**
 * Moves both HTTP outcomes onto the activity's UI thread; the request type is ignored.
 */
public class ScriptShareHttpCallback implements HttpRequestListener {

    final BaseScriptListActivity activity;

    public ScriptShareHttpCallback(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpRequestCompleted(ApiResult response, int requestType) {
        this.activity.runOnUiThread(new ScriptListHttpResponseRunnable(this, response));
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestType, String message) {
        // The error code and message are dropped; only a generic message reaches the user.
        this.activity.runOnUiThread(new ScriptListHttpErrorRunnable(this));
    }
}
