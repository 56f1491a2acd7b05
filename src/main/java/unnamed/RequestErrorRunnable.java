/*
 * Runs on the UI thread after any RecordHttpListener error. It closes the activity's screen
 * through CreateRecordRingActivity.closeScreen, then shows a retry-later network toast on the same
 * activity.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

class RequestErrorRunnable
  implements Runnable
{
  final RecordHttpListener listener;

  RequestErrorRunnable(RecordHttpListener paramRecordHttpListener)
  {
    this.listener = paramRecordHttpListener;
  }

  @Override
  public void run()
  {
    CreateRecordRingActivity.closeScreen(this.listener.activity);
    Toast.makeText(this.listener.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
  }
}
