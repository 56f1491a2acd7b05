package unnamed;

import android.view.View;

class RecordStepCountdownRunnable
  implements Runnable
{
  final RecordStepPage recordPage;
  final int elapsedMillis;

  RecordStepCountdownRunnable(RecordStepPage paramRecordStepPage, int paramInt)
  {
    this.recordPage = paramRecordStepPage;
    this.elapsedMillis = paramInt;
  }

  @Override
  public void run()
  {
    // seconds left of the 60 second recording limit
    int i = 60 - this.elapsedMillis / 1000;
    // Shows 9 down to 1; elapsed 51000 gives 9. At 0 recording stops and is kept. Negative values
    // are ignored.
    if ((i <= 9) && (i > 0))
    {
      this.recordPage.lastTimeView.setVisibility(View.VISIBLE);
      this.recordPage.showRemainingTime(String.valueOf(i));
    }
    else if (i == 0)
    {
      this.recordPage.lastTimeView.setVisibility(View.INVISIBLE);
      this.recordPage.stopCountdown();
      if (this.recordPage.isRecorderActive())
      {
        this.recordPage.stopRecording();
        this.recordPage.showPlaybackState();
      }
    }
  }
}
