/*
 * Adapts the confirm and cancel callbacks of ActionListener to FineRingActivity, holding only that
 * activity.
 */
package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

/**
 * Confirming retries the pending action. Cancelling does nothing.
 */
public class FineRingLoginRetryListener implements ActionListener {

    public FineRingLoginRetryListener(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void onConfirm() {
        // Runs on whatever thread calls onConfirm.
        activity.retryPendingAction();
    }

    @Override
    public void onCancel() {
    }

    final FineRingActivity activity;
}
