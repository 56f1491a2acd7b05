package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Runs on the UI thread after an HTTP error: closes the loading dialog and shows a retry message.
 */
class RecordStepNetworkErrorRunnable
  implements Runnable
{
  final RecordStepPage recordPage;

  RecordStepNetworkErrorRunnable(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void run()
  {
    this.recordPage.dismissDialog();
    Toast.makeText(this.recordPage.activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
  }
}
