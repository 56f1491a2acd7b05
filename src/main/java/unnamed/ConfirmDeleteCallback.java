/*
 * Dialog callback for deleting a ring. On confirm it stores the row position in the page, then
 * asks the page to delete that item by its work id and type. Cancel does nothing.
 */
package unnamed;

class ConfirmDeleteCallback implements ConfirmDialogCallback {

  final RingReviewPage page;
  final int position;

  ConfirmDeleteCallback(RingReviewPage page, int position) {
    this.page = page;
    this.position = position;
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onConfirm() {
    // Stored before the request because removeDeletedItem later removes the row at
    // selectedPosition when the delete succeeds.
    page.selectedPosition = position;
    DymItem media = (DymItem) page.ringData.getActivities().get(position);
    String workId = media.workId;
    String workType = media.workType;
    page.requestDelete(workId, workType, null);
  }
}
