/*
 * Handles a non-null reply posted by RecordHttpListener. A successful result does nothing here; a
 * failure exits the screen and shows the reply's return code as a long toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

class RequestResultRunnable
  implements Runnable
{
  final RecordHttpListener listener;
  final ApiResult response;

  RequestResultRunnable(RecordHttpListener paramRecordHttpListener, ApiResult paramApiResult)
  {
    this.listener = paramRecordHttpListener;
    this.response = paramApiResult;
  }

  @Override
  public void run()
  {
    if (!this.response.isSuccess())
    {
      CreateRecordRingActivity.exitScreen(this.listener.activity);
      Toast.makeText(this.listener.activity, this.response.getReturnCode(), Toast.LENGTH_LONG).show();
    }
  }
}
