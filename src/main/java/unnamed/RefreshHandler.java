/*
 * Handler that ignores the message content and, for any message, posts a RefreshRunnable to the
 * list activity's UI thread to finish the refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.BaseScriptListActivity;

public class RefreshHandler extends Handler {

    final BaseScriptListActivity activity;

    public RefreshHandler(BaseScriptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }
}
