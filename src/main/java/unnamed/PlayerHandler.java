package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Every message updates the play progress. The contents of the message are ignored.
 */
public class PlayerHandler extends Handler {

    public PlayerHandler(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void handleMessage(Message message) {
        FineRingActivity.updatePlayProgress(activity);
    }

    final FineRingActivity activity;
}
