package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Confirming retries the pending action. Cancelling does nothing.
 */
public class ActivityCallbackAdapter implements ActionListener {

    public ActivityCallbackAdapter(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void onConfirm() {
        activity.retryPendingAction();
    }

    @Override
    public void onCancel() {
    }

    final FineRingActivity activity;
}
