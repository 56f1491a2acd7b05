/*
 * Cancelling the loading dialog shown by requestRingCreate cancels the pending request through
 * cancelRequest, which also drops its handle.
 */
package unnamed;

import android.content.DialogInterface;

class RequestCancelListener
  implements DialogInterface.OnCancelListener
{
  final RecordStepPage recordPage;

  RequestCancelListener(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.recordPage.cancelRequest();
  }
}
