/*
 * HTTP listener for a script list screen that hands a completed result, or an error, to a task run
 * on that screen's UI thread; the error details are not passed on.
 */
package unnamed;

import com.iflytek.ui.BaseScriptListActivity;

public class ScriptListHttpCallback implements HttpRequestListener {
    final BaseScriptListActivity activity;

    public ScriptListHttpCallback(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHttpRequestCompleted(ApiResult apiResult, int i) {
        this.activity.runOnUiThread(new ScriptListRequestCompletedTask(this, apiResult));
    }

    @Override
    public void onHttpRequestError(int i, int i2, String str) {
        this.activity.runOnUiThread(new ScriptListRequestErrorTask(this));
    }
}
