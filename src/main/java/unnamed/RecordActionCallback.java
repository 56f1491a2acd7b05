/*
 * Answers a confirmation dialog for CreateRecordRingActivity. Cancel finishes the activity;
 * confirm clicks the first step label, then resets the first record page to state 0 and clears its
 * editor text.
 */
package unnamed;

import com.iflytek.ui.sh.create.record.CreateRecordRingActivity;

public class RecordActionCallback
  implements ConfirmDialogCallback
{
  final CreateRecordRingActivity activity;

  public RecordActionCallback(CreateRecordRingActivity paramCreateRecordRingActivity)
  {
    this.activity = paramCreateRecordRingActivity;
  }

  @Override
  public void onCancel()
  {
    this.activity.finish();
  }

  @Override
  public void onConfirm()
  {
    this.activity.onClick(CreateRecordRingActivity.getStepLabels(this.activity)[0]);
    ((RecordStepPage)CreateRecordRingActivity.getEntities(this.activity)[0]).resetState();
    ((RecordStepPage)CreateRecordRingActivity.getEntities(this.activity)[0]).unregisterReceiver();
  }
}
