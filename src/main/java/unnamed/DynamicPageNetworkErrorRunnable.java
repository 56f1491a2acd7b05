package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Network error for DynamicPage. Refresh codes 136 and 137 also end the refresh state and use
 * ToastHelper, while other codes get a plain short toast.
 */
class DynamicPageNetworkErrorRunnable implements Runnable {
    final int resultCode;
    final DynamicPage owner;

    DynamicPageNetworkErrorRunnable(DynamicPage dynamicPage, int requestCode) {
        this.owner = dynamicPage;
        this.resultCode = requestCode;
    }

    @Override
    public void run() {
        this.owner.dismissLoading();
        this.owner.cancelPendingRequest();
        this.owner.cancelTimeout(this.resultCode);
        if (137 == this.resultCode || 136 == this.resultCode) {
            if (this.owner.listView != null) {
                this.owner.listView.onRefreshComplete();
            }
            ToastHelper.makeToast(this.owner.context, R.string.network_exception_retry_later, 0).show();
        } else {
            Toast.makeText(this.owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        }
        // A failed -2 also drops the preload request so that a new one can start.
        if (-2 == this.resultCode && this.owner.preloadRequest != null) {
            this.owner.preloadRequest.cancel();
            this.owner.preloadRequest = null;
        }
    }
}
