package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Every message, whatever its what, triggers a refresh run on the UI thread.
 */
public class FineRingTimeoutHandler extends Handler {

    public FineRingTimeoutHandler(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void handleMessage(Message message) {
        activity.runOnUiThread(new FineRingTimeoutTask(this));
    }

    final FineRingActivity activity;
}
