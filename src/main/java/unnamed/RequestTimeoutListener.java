/*
 * When the loading dialog opened by requestRingCreate times out, the pending request is cancelled
 * and a network-timeout toast shown. The dialog and int arguments are unused.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class RequestTimeoutListener
  implements DialogTimeoutListener
{
  final RecordStepPage recordPage;

  RequestTimeoutListener(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void onTimeout(TimeoutProgressDialog paramLoadingDialog, int paramInt)
  {
    this.recordPage.cancelRequest();
    Toast.makeText(this.recordPage.activity, R.string.network_timeout, Toast.LENGTH_LONG).show();
  }
}
