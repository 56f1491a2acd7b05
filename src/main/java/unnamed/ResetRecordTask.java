package unnamed;

/**
 * Delayed switch to state 1, posted from onClick for one device model.
 */
class ResetRecordTask
  implements Runnable
{
  final RecordStepPage recordPage;

  ResetRecordTask(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void run()
  {
    this.recordPage.showRecordedState();
  }
}
