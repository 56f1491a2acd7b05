/*
 * Runs on the page handler after a request error. It clears the request's timeout, then cancels or
 * dismisses the matching UI state and shows a retry-later message.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class WorksErrorResultTask
  implements Runnable
{
  final MyWorksPage page;
  final int requestType;

  WorksErrorResultTask(MyWorksPage page, int requestType)
  {
    this.page = page;
    this.requestType = requestType;
  }

  @Override
  public void run()
  {
      // The timeout is cleared first so the timeout path does not also fire for this request.
      this.page.cancelTimeout(this.requestType);

      switch (this.requestType) {
      case 141:
          ToastHelper.makeToast(this.page.context, R.string.network_exception_retry_later, 1).show();
          // falls through
      case -1:
          this.page.cancelLoadMore();
          Toast.makeText(this.page.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
          break;
      // Delete errors only need the loading dialog closed; no list state changed.
      case 134:
      case 144:
          this.page.dismissLoading();
          Toast.makeText(this.page.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
          break;
      default:
          Toast.makeText(this.page.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
          break;
      }
  }
}
