/*
 * Runnable that delivers a tab request's result: it always dismisses the tab group's progress
 * first, then passes a successful response to handleScriptResult and a null or failed one to
 * onRequestResult.
 */
package unnamed;

import com.iflytek.ui.BaseScriptTabActivity;

public class TabLoadRunnable implements Runnable {

    final BaseScriptTabActivity activity;
    final ApiResult response;
    final int position;

    public TabLoadRunnable(BaseScriptTabActivity activity, ApiResult response, int position) {
        this.activity = activity;
        this.response = response;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.tabGroup.dismissProgress();
        if (this.response != null && this.response.isSuccess()) {
            this.activity.handleScriptResult(this.response, this.position);
        } else {
            this.activity.onRequestResult(this.response, this.position);
        }

    }
}
