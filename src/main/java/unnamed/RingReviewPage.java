/*
 * Page listing the user's ring review statuses, with pull-to-refresh, load-more, in-row playback
 * and deletion. Requests are told apart by code: -1 is load-more, 134 delete and 149 refresh, and
 * the response, error, timeout and dialog-cancel handlers all switch on these codes. Network
 * callbacks clear the load-more flag, then post HandleResponseTask or ErrorResponseTask to the
 * handler, and those tasks call back into the package-private cancel and success methods here.
 * Rows are addressed by position in ringData's activities list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class RingReviewPage extends BaseBLIViewEntity implements OnRefreshListener, OnLoadMoreListener, RingStatusListener, HttpRequestListener {

  private DropDownToRefreshListView2 listView;

  private RingStatusAdapter adapter;
  /**
   * The row chosen for deletion. ConfirmDeleteCallback sets it before the request, and
   * removeDeletedItem reads it when the delete succeeds.
   */
  int selectedPosition;
  /**
   * Each request handle is kept so its cancel method can abort it and drop it.
   */
  private HttpRequest refreshRequest;
  private HttpRequest loadMoreRequest;
  private HttpRequest deleteRequest;
  /**
   * Replaced on refresh and merged into on load-more. The adapter, playback and delete paths index
   * its activities list by row position.
   */
  UserActivityResult ringData;

  public RingReviewPage(Context context, Application application, Activity activity, UserActivityResult ringData) {
    super(context, application, activity);
    this.ringData = ringData;
  }

  @Override
  public String getTitle() {
    return "彩铃审核状态";
  }

  @Override
  protected View createView() {
    View view = LayoutInflater.from(context).inflate(R.layout.sys_msg_layout, null);
    listView = (DropDownToRefreshListView2) view.findViewById(R.id.base_pulllist);
    listView.setOnLoadMoreListener(this);

    // The page is the adapter's RingStatusListener and receives its play and delete taps.
    adapter = new RingStatusAdapter(context, ringData.getActivities(), this);
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(this);
    resetState();
    return view;
  }

  /**
   * Sends the first-page list request for the logged-in account and starts its timeout. Nothing is
   * sent when there is no account or ring features are disabled.
   */
  protected void releaseRequest() {
    AppConfig account = AccountSession.getInstance().getAccount();
    if (account == null || account.isRingDisabled()) return;
    String userId = account.getCustomerCode();
    ColorRingListRequest request = new ColorRingListRequest(userId, "1");
    refreshRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
    sendTimeout(request.getRequestId(), 0);
  }

  protected boolean loadNextPage() {
    // isVisible marks a load-more request in flight. It is set here and cleared by that
    // request's completion, error or timeout callback, which blocks a second concurrent request.
    if (isVisible) return false;
    AppConfig account = AccountSession.getInstance().getAccount();
    if (account == null || account.isRingDisabled()) return false;
    if (ringData == null) return false;
    String token = ringData.getToken();
    // Example: with current page 2 of 4, page 3 is requested. With current page 3, the next check
    // stops because 4 >= 4.
    int pageIndex = ringData.getCurrentPage() + 1;
    if (pageIndex >= ringData.getPageCount()) return false;
    isVisible = true;
    String userId = account.getCustomerCode();
    ColorRingListRequest request = new ColorRingListRequest(userId, "1");
    request.setPageIndex(String.valueOf(pageIndex));
    request.setToken(token);
    // Type -1 is the code that the completion, error and timeout handlers treat as load-more.
    request.setRequestType(-1);
    loadMoreRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
    sendTimeout(request.getRequestId(), 0);
    return true;
  }

  @Override
  public void onRefresh() {
    releaseRequest();
  }

  /**
   * The list's load-more hook. It returns false when no further page was requested.
   */
  @Override
  public boolean isAvailable() {
    return loadNextPage();
  }

  @Override
  protected void dismissAndStop() {
    dismissProgressDialog();
    // Keeps the adapter's highlighted row in step with currentTrackIndex.
    adapter.setSelectedPosition(currentTrackIndex);
  }

  @Override
  protected void onPlaybackError(String extra) {
    super.onPlaybackError(extra);
    dismissProgressDialog();
    // Setting the index to -1 clears the selection, so no row shows the stop icon.
    currentTrackIndex = -1;
    adapter.setSelectedPosition(currentTrackIndex);
  }

  @Override
  protected void onPlaybackCompleted() {
    dismissProgressDialog();
    currentTrackIndex = -1;
    if (adapter != null) {
      adapter.setSelectedPosition(currentTrackIndex);
    }
  }

  @Override
  protected String getFilePath(Object item) {
    // The local mp3 path is derived from the item's audio URL through StoragePaths.
    DymItem media = (DymItem) item;
    String url = media.audioUrl;
    return StoragePaths.getInstance().getAudioMp3Path(url);
  }

  @Override
  protected MediaSource createPlayable(Object item, String filePath) {
    DymItem media = (DymItem) item;
    return new UrlSource(media.audioUrl, context);
  }

  @Override
  protected boolean isSameTrack(MediaSource source, MediaSource current, int position) {
    // A track counts as the same only when it is the identical source object at the same row, so a
    // different row with the same URL is treated as a new track.
    return (source == current) && (currentTrackIndex == position);
  }

  @Override
  public void onPlayClick(int position) {
    playTrack((DymItem) ringData.getActivities().get(position), position);
  }

  private void resetState() { }

  @Override
  public void onDeleteClick(int position) {
    // Deletion waits for the user to confirm, and ConfirmDeleteCallback carries the row position.
    ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.app_name), "您确定要删除该彩铃吗?");

    dialog.setCallback(new ConfirmDeleteCallback(this, position));
    dialog.show();
  }

  /**
   * Each cancel method aborts and nulls its request only if one is still held, so a second call
   * leaves the request alone.
   */
  final void cancelRefresh() {
    if (refreshRequest != null) {
      refreshRequest.cancel();
      refreshRequest = null;
    }
    if (listView != null) {
      listView.onRefreshComplete();
    }
  }

  final void cancelLoadMore() {
    if (loadMoreRequest != null) {
      loadMoreRequest.cancel();
      loadMoreRequest = null;
    }
    if (listView != null) {
      listView.hideLoadMore();
    }
  }

  final void cancelDelete() {
    if (deleteRequest != null) {
      deleteRequest.cancel();
      deleteRequest = null;
    }
  }

  final void onRefreshSuccess(UserActivityResult result) {
    ToastHelper.makeToast(context, "刷新完成", Toast.LENGTH_LONG).show();
    // ringData is replaced with the new result, and resumePlayback is called before the adapter
    // switches to the new list.
    this.ringData = result;
    resumePlayback();
    adapter.setItems(result.getActivities());
    if (listView != null) {
      listView.onRefreshComplete();
    }
    resetState();
  }

  final void onLoadMoreSuccess(UserActivityResult result) {
    // Called first to drop the finished handle and hide the load-more footer.
    cancelLoadMore();

    if (ringData != null) {
      ringData.merge(result);
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    if (listView != null) {
      listView.onRefreshComplete();
    }
  }

  final void removeDeletedItem() {
    dismissLoading();
    // Keeps the playing index on the same track. Deleting row 2 while row 5 plays shifts the index
    // to 4. Deleting the playing row calls resumePlayback. Deleting a later row leaves the index
    // unchanged.
    if (selectedPosition == currentTrackIndex) {
      resumePlayback();
    } else if (selectedPosition < currentTrackIndex) {
      currentTrackIndex--;
    }
    ringData.getActivities().remove(selectedPosition);
    adapter.setSelectedPosition(currentTrackIndex);
    adapter.notifyDataSetChanged();
  }

  final void requestDelete(String workId, String workType, String cancelType) {
    // Returns without sending when workId is null or there is no usable account. The delete
    // request is not cached, and its request id goes to showLoading.
    if (workId == null) return;
    AppConfig account = AccountSession.getInstance().getAccount();
    if (account == null || account.isRingDisabled()) return;
    DeleteRingRequest request = new DeleteRingRequest(null, workId, workType, cancelType);
    request.setUserId(account.getCustomerCode());
    request.setCacheable(false);
    deleteRequest = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
    showLoading(0, true, request.getRequestId());
  }

  @Override
  public void bindView(View view) {
  }

  public void registerPlayerReceiver() {
  }

  @Override
  public void reloadData() {
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    super.onCancel(dialogInterface);
    // Cancelling a progress dialog aborts the request whose code is the dialog's tag: 134 for
    // delete and 149 for refresh.
    if (dialogInterface != null && dialogInterface instanceof TimeoutProgressDialog) {
      switch (((TimeoutProgressDialog)dialogInterface).getTag()) {
          case 134:
              cancelDelete();
              break;
          case 149:
              cancelRefresh();
              break;
      }
    }
  }

  @Override
  public void onHttpRequestCompleted(final ApiResult response, final int requestId) {
    if (requestId == -1) isVisible = false;
    // A null response goes down the error path with the same request code.
    if (response == null) {
      onHttpRequestError(-1, requestId, null);
      return;
    }
    // UI handling runs in the task posted to the page's handler.
    handler.post(new HandleResponseTask(this, requestId, response));
  }

  @Override
  public void onHttpRequestError(int requestId, int resultId, String errorMsg) {
    // The error path keys on resultId, which carries the request code here.
    if (resultId == -1) isVisible = false;
    handler.post(new ErrorResponseTask(this, resultId));
  }

  @Override
  public void onTimeout(TimeoutProgressDialog dialog, int requestId) {
    // Timeouts are handled without posting. The parent handles the dialog first, then the matching
    // request is cancelled and a timeout toast is shown.
    if (requestId == -1) isVisible = false;
    super.onTimeout(dialog, requestId);
    switch (requestId) {
        case -1:
            cancelLoadMore();
            Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
            break;
        case 134:
            cancelDelete();
            Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
            break;
        case 149:
            cancelRefresh();
            ToastHelper.makeToast(context, R.string.network_timeout, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
    }
  }
}
