package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Reports the network timeout on the handler's activity.
 */
class UiRefreshTask implements Runnable {

    @Override
    public void run() {
        FineRingActivity.showNetworkTimeout(owner.activity);
    }

    final UiRefreshHandler owner;

    UiRefreshTask(UiRefreshHandler uirefreshhandler) {
        super();
        owner = uirefreshhandler;
    }
}
