package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Timeout for DynamicPage requests. Codes 136 and 137 end the pull-to-refresh state, and -1 ends
 * load-more. Every code cancels the request and shows a short toast.
 */
class DynamicPageTimeoutRunnable implements Runnable {
    final int resultCode;
    final DynamicPage owner;

    DynamicPageTimeoutRunnable(DynamicPage dynamicPage, int requestCode) {
        this.owner = dynamicPage;
        this.resultCode = requestCode;
    }

    @Override
    public void run() {
        this.owner.cancelPendingRequest();
        this.owner.dismissLoading();
        if (this.resultCode != 137 && 136 != this.resultCode) {
            if (this.resultCode == -1 && this.owner.listView != null) {
                this.owner.listView.hideLoadMore();
            }
        } else if (this.owner.listView != null) {
            this.owner.listView.onRefreshComplete();
        }
        Toast.makeText(this.owner.context, R.string.network_timeout, Toast.LENGTH_SHORT).show();
    }
}
