/*
 * Posted by RecordStepPage when a reply is not successful. It shows that reply's return code as a
 * short toast on the UI thread.
 */
package unnamed;

import android.widget.Toast;

class ResponseToastRunnable
  implements Runnable
{
  final RecordStepPage recordPage;
  final ApiResult response;

  ResponseToastRunnable(RecordStepPage paramRecordStepPage, ApiResult paramApiResult)
  {
    this.recordPage = paramRecordStepPage;
    this.response = paramApiResult;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.recordPage.activity, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
  }
}
