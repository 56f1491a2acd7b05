/*
 * Forwards every message to the UI thread by wrapping it in a PageLoadTask, which reaches the
 * activity through this handler's field.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.finering.FineRingActivity;

public class PageLoadHandler extends Handler {

    public PageLoadHandler(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void handleMessage(Message message) {
        activity.runOnUiThread(new PageLoadTask(this, message));
    }

    final FineRingActivity activity;
}
