package unnamed;

import android.widget.Toast;

/**
 * UI-thread handling of a recorder error: stops recording and returns the page to state 0.
 */
class RecordStepPageErrorRunnable
  implements Runnable
{
  final RecordStepPage recordPage;

  RecordStepPageErrorRunnable(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.recordPage.activity, "录音出错", Toast.LENGTH_SHORT).show();
    this.recordPage.stopRecording();
    this.recordPage.resetState();
    this.recordPage.stopCountdown();
  }
}
