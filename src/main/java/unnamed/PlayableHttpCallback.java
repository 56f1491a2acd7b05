/*
 * HTTP listener that moves both outcomes onto its activity's UI thread; the package-visible
 * activity field must be assigned before any callback arrives.
 */
package unnamed;

import com.iflytek.ui.BasePlayableBussnessActivity;

public class PlayableHttpCallback implements HttpRequestListener {
    BasePlayableBussnessActivity activity;

    @Override
    public void onHttpRequestCompleted(ApiResult response, int code) {
        this.activity.runOnUiThread(new PlayableRequestCompletedTask(this, response));
    }

    @Override
    public void onHttpRequestError(int errType, int errCode, String errMsg) {
        this.activity.runOnUiThread(new PlayableRequestErrorTask(this));
    }
}
