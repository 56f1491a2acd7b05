/*
 * Runs on the page's handler after a request error. It cancels the pending timeout for the request
 * code, then undoes the matching UI state. Code -1 stops load-more, 134 dismisses loading and 149
 * stops the refresh. The last two also show a retry-later toast, and other codes do nothing more.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class ErrorResponseTask implements Runnable {

  final RingReviewPage page;
  final int resultCode;

  ErrorResponseTask(RingReviewPage page, int resultCode) {
    this.page = page;
    this.resultCode = resultCode;
  }

  @Override
  public void run() {
    page.cancelTimeout(resultCode);
    switch (resultCode) {
    case -1:
      page.cancelLoadMore();
      break;
    case 134:
      page.dismissLoading();
      Toast.makeText(page.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
      break;
    case 149:
      page.cancelRefresh();
      ToastHelper.makeToast(page.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
      break;
    }
  }
}
