package unnamed;

/**
 * Delayed switch to state 1, posted from onClick for one device model.
 */
class DelayedRecordingStateTask
  implements Runnable
{
  final RecordStepPage recordPage;

  DelayedRecordingStateTask(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void run()
  {
    this.recordPage.showRecordedState();
  }
}
