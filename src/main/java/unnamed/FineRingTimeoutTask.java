/*
 * FineRingTimeoutHandler posts this to the UI thread; it reaches the activity through the handler
 * instead of holding its own reference.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Reports the network timeout on the handler's activity.
 */
class FineRingTimeoutTask implements Runnable {

    @Override
    public void run() {
        FineRingActivity.showNetworkTimeout(owner.activity);
    }

    final FineRingTimeoutHandler owner;

    FineRingTimeoutTask(FineRingTimeoutHandler uirefreshhandler) {
        super();
        owner = uirefreshhandler;
    }
}
