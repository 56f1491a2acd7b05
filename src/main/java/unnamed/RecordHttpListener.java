/*
 * Adapts HTTP callbacks for CreateRecordRingActivity and treats a null result as error -1. Only a
 * failed reply or an error leads to any action.
 */
package unnamed;

import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

/**
 * Results are posted to the activity's UI thread.
 */
public class RecordHttpListener
  implements HttpRequestListener
{
  CreateRecordRingActivity activity;

  public RecordHttpListener(CreateRecordRingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onHttpRequestCompleted(ApiResult paramApiResult, int paramInt)
  {
    if (paramApiResult == null)
      onHttpRequestError(-1, paramInt, null);
    else
      this.activity.runOnUiThread(new RequestResultRunnable(this, paramApiResult));
  }

  @Override
  public void onHttpRequestError(int paramInt1, int paramInt2, String paramString)
  {
    // The error code, request id and message are ignored; every error closes the screen and shows
    // a network toast.
    this.activity.runOnUiThread(new RequestErrorRunnable(this));
  }
}
