package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Refreshes the UI of the handler's activity.
 */
class UiRefreshTask implements Runnable {

    @Override
    public void run() {
        FineRingActivity.refreshUi(owner.activity);
    }

    final UiRefreshHandler owner;

    UiRefreshTask(UiRefreshHandler uirefreshhandler) {
        super();
        owner = uirefreshhandler;
    }
}
