/*
 * Posted by onData when storage becomes unusable mid-recording. The recorder check lets only the
 * first post warn, stop recording and show state 2, since stopRecording nulls the recorder for
 * later ones.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SdCardCheckRunnable
  implements Runnable
{
  final RecordStepPage recordPage;

  SdCardCheckRunnable(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void run()
  {
    if (this.recordPage.recorder != null)
    {
      Toast.makeText(this.recordPage.activity, R.string.sd_check_tips, Toast.LENGTH_LONG).show();
      this.recordPage.stopRecording();
      this.recordPage.showPlaybackState();
    }
  }
}
