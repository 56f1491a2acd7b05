/*
 * Confirm handler for deleting one work: on confirm it sends a delete request for the item's work
 * id and type under the given user id. It stores the request in the page's deleteTask so the page
 * can cancel it on timeout, dialog cancel or destroy.
 */
package unnamed;

class DeleteConfirmCallback
  implements ConfirmDialogCallback
{
  final MyWorksPage page;
  final DymItem item;
  final String userId;

  DeleteConfirmCallback(MyWorksPage page, DymItem item, String userId)
  {
    this.page = page;
    this.item = item;
    this.userId = userId;
  }

  @Override
  public void onConfirm()
  {
    DeleteUserRingWorkRequest deletWorkRequest = new DeleteUserRingWorkRequest(this.item.workId, this.item.workType, this.userId);
      String a = deletWorkRequest.getBaseUrl();
      // The page is passed as the listener, so the result comes back through
      // MyWorksPage.onHttpRequestCompleted or onHttpRequestError.
      this.page.deleteTask = RequestSender.sendRequest(deletWorkRequest, this.page, a, this.page.context);
      this.page.showLoading(0, true, deletWorkRequest.getRequestType());
  }

  @Override
  public void onCancel()
  {
  }
}
