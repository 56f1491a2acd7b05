/*
 * Runs on the page's handler with a finished response. After cancelling the timeout it branches on
 * failure. A failed response rolls back the state for its request code and shows the return code
 * in a toast. A successful one is passed on for load-more or refresh, or removes the deleted row
 * for code 134.
 */
package unnamed;

import android.widget.Toast;

class HandleResponseTask implements Runnable {

  final RingReviewPage page;
  final int resultCode;
  final ApiResult response;

  HandleResponseTask(RingReviewPage page, int resultCode, ApiResult response) {
    this.page = page;
    this.resultCode = resultCode;
    this.response = response;
  }

  @Override
  public void run() {
    page.cancelTimeout(resultCode);

    if (response.isFailure()) {
      switch (resultCode) {
      case -1:
        page.cancelLoadMore();
        break;
      case 134:
        page.dismissLoading();
        page.cancelDelete();
        break;
      case 149:
        page.cancelRefresh();
        break;
      }
      Toast.makeText(page.context, response.getReturnCode(), Toast.LENGTH_LONG).show();
    } else {
      switch (resultCode) {
      case -1:
        // The casts here and for code 149 expect list responses to be UserActivityResult.
        page.onLoadMoreSuccess((UserActivityResult) response);
        break;
      case 134:
        page.removeDeletedItem();
        break;
      case 149:
        page.onRefreshSuccess((UserActivityResult) response);
        break;
      }
    }
  }
}
