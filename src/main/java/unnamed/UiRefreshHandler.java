package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Every message, whatever its what, triggers a refresh run on the UI thread.
 */
public class UiRefreshHandler extends Handler {

    public UiRefreshHandler(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void handleMessage(Message message) {
        activity.runOnUiThread(new UiRefreshTask(this));
    }

    final FineRingActivity activity;
}
