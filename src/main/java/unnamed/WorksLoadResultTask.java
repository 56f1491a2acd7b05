/*
 * Runs on the page handler after a request completes with a result. It clears the timeout and
 * routes the result by request type: a success goes to the page's load-more, delete or refresh
 * handler, and a failure ends the matching UI state and shows the server's return code.
 */
package unnamed;

import android.widget.Toast;

class WorksLoadResultTask
  implements Runnable
{
  final MyWorksPage page;
  final int requestType;
  final ApiResult result;

  WorksLoadResultTask(MyWorksPage page, int requestType, ApiResult result)
  {
    this.page = page;
    this.requestType = requestType;
    this.result = result;
  }

  @Override
  public void run()
  {
    this.page.cancelTimeout(this.requestType);
    boolean success = this.result.isSuccess();
    if (success) {
        switch (this.requestType) {
            case -1:
                // Casting assumes load-more and refresh replies are parsed as UserActivityResult.
                this.page.onLoadMoreSuccess((UserActivityResult) this.result);
                break;
            case 134:
            case 144:
                this.page.onDeleteSuccess();
                break;
            case 141:
                this.page.onRefreshSuccess((UserActivityResult) this.result);
                break;
            default:
                break;
        }
    }
    else {
            // Failure handling: load-more only hides its footer, and refresh stops the pull
            // animation and shows the return code. Any other type closes the loading dialog.
            switch (this.requestType) {
                case -1:
                    this.page.cancelLoadMore();
                    break;
                case 141:
                    if (this.page.listView != null) {
                        this.page.listView.onRefreshComplete();
                    }
                    ToastHelper.makeToast(this.page.context, this.result.getReturnCode(), 1).show();
                    break;
                default:
                    this.page.dismissLoading();
                    Toast.makeText(this.page.context, this.result.getReturnCode(), Toast.LENGTH_LONG).show();
                    break;
            }
    }
  }
}
