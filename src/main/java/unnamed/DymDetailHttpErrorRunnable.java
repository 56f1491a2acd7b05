/*
 * Run for a failed request of DymDetailViewEntity, keyed by that request's code. It clears the
 * pending UI that code started, then always shows a long network-error toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Handles transport errors. The timeout is always cancelled, -1 ends load-more, 138 dismisses
 * loading, and 143 gets only the toast.
 */
class DymDetailHttpErrorRunnable implements Runnable {

    final DymDetailViewEntity owner;

    /**
     * Holds the request code given to the constructor.
     */
    final int resultCode;

    DymDetailHttpErrorRunnable(DymDetailViewEntity dymDetailViewEntity, int requestCode) {
        this.owner = dymDetailViewEntity;
        this.resultCode = requestCode;
    }

    @Override
    public void run() {
        this.owner.cancelTimeout(this.resultCode);
        // For 143 both branches are skipped, but the toast below is still shown.
        if (143 != this.resultCode) {
            if (this.resultCode == -1) {
                this.owner.stopPendingLike();
            } else if (this.resultCode == 138) {
                this.owner.dismissLoading();
            }
        }
        Toast.makeText(this.owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
    }

}
