/*
 * Shows a user's list of made works in a pull-to-refresh list and drives its network requests and
 * audio playback. Refresh sends a work-list request, and load-more asks for the next page with the
 * paging token. Results arrive through onHttpRequestCompleted or onHttpRequestError, which post
 * WorksLoadResultTask or WorksErrorResultTask to the page handler. Those tasks call back into
 * onRefreshSuccess, onLoadMoreSuccess or onDeleteSuccess, routed by request type: -1 is load-more,
 * 141 is refresh, and 134 and 144 are delete. Row actions arrive from MyWorksAdapter through
 * WorkActionListener, and in-flight requests are cancelled on timeout, dialog cancel or destroy.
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
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

import java.util.List;

public class MyWorksPage extends BaseBLIViewEntity
 implements OnRefreshListener, OnLoadMoreListener, WorkActionListener, HttpRequestListener
{
  private UserActivityResult worksList;
  private MyWorksAdapter adapter;
  private boolean isOwnPage;
  private BindInfo userInfo;
  private HttpRequest loadTask;
  private HttpRequest loadMoreTask;
  private HttpRequest createTask;
  /**
   * Package-visible because DeleteConfirmCallback assigns it when the user confirms a delete.
   */
  HttpRequest deleteTask;
  /**
   * Row index recorded by onDelete and consumed by onDeleteSuccess; a second delete started before
   * the first completes overwrites it.
   */
  private int pendingDeletePosition;
  DropDownToRefreshListView2 listView;

  public MyWorksPage(Context context, Application application, Activity activity, UserActivityResult worksList, boolean isOwnPage, BindInfo userInfo)
  {
    super(context, application, activity);
    this.worksList = worksList;
    this.isOwnPage = isOwnPage;
    this.userInfo = userInfo;
  }

  private String getUserId()
  {
    return this.userInfo.id;
  }

  private String getListType()
  {
    // List type sent with each work-list request: "1" for the viewer's own works, "2" for another
    // user's.
    return this.isOwnPage ? "1" : "2";
  }

  /**
   * Also ends the pull-to-refresh animation, so a cancelled refresh does not leave the list stuck
   * refreshing.
   */
  private void cancelLoad()
  {
      if (this.loadTask != null) {
            this.loadTask.cancel();
            this.loadTask = null;
        }

        if (this.listView != null) {
            this.listView.onRefreshComplete();
        }
  }

  final void cancelLoadMore()
  {
      if (this.loadMoreTask != null) {
            this.loadMoreTask.cancel();
            this.loadMoreTask = null;
        }

        if (this.listView == null) {
            return;
        }
      this.listView.hideLoadMore();
  }

  private String getUserName()
  {
    return this.userInfo.getNickname();
  }

  private void cancelDelete()
  {
    if (this.deleteTask != null)
    {
      this.deleteTask.cancel();
      this.deleteTask = null;
    }
  }

  /**
   * Keeps the playing index aligned with the shrunken list. If the deleted row was playing, the
   * index becomes -1 and resumePlayback runs. If the playing row was after the deleted one, it
   * moves up by one, so playing 5 with 2 deleted becomes 4. A playing row before the deleted one
   * keeps its index.
   */
  final void onDeleteSuccess()
  {
    dismissLoading();
    if (pendingDeletePosition == currentTrackIndex) {
        currentTrackIndex = -1;
        resumePlayback();
    } else if (currentTrackIndex > pendingDeletePosition) {
        currentTrackIndex--;
    }

        // Removal happens after the index adjustment, and the title is refreshed afterwards
        // because it shows the work count.
        this.worksList.getActivities().remove(this.pendingDeletePosition);
        this.worksList.previousPage();
        refreshParent();
        if (this.adapter != null) {
            this.adapter.setSelectedPosition(this.currentTrackIndex);
            this.adapter.notifyDataSetChanged();
        }
  }

  private void cancelCreate()
  {
    if (this.createTask != null)
    {
      this.createTask.cancel();
      this.createTask = null;
    }
  }

  private void refreshParent()
  {
      boolean b = this.activity != null;
      if (b) {
            boolean b2 = this.activity instanceof BasePH20Activity;
            if (b2) {
                ((BasePH20Activity) this.activity).refreshTitle();
            }
        }
  }

  /**
   * A refresh replaces the whole result, so the old playing index no longer points at the same
   * row; it is reset to -1 along with the adapter's selection.
   */
  void onRefreshSuccess(UserActivityResult webSearchResponse)
  {
      ToastHelper.makeToast(this.context, "刷新完成", 1).show();

        resumePlayback();
        this.worksList = webSearchResponse;
        this.currentTrackIndex = -1;
        if (this.adapter != null) {
            this.adapter.setItems(this.worksList.getActivities());
            this.adapter.setSelectedPosition(-1);
        }
        if (this.listView != null) {
            this.listView.onRefreshComplete();
        }
        refreshParent();
  }

  /**
   * Merges the next page into the current result in place; the adapter shares that list, so
   * notifyDataSetChanged is enough to show the new rows.
   */
  void onLoadMoreSuccess(UserActivityResult webSearchResponse)
  {
      if (this.worksList != null) {
            this.worksList.merge(webSearchResponse);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            cancelLoadMore();
            refreshParent();
        }
  }

  @Override
  public void reloadData()
  {
  }

  @Override
  protected View createView()
  {
      View view = LayoutInflater.from(this.context).inflate(R.layout.sys_msg_layout, null);
      this.listView = ((DropDownToRefreshListView2)view.findViewById(R.id.base_pulllist));

      onCleanup();
      // Delete tags are enabled exactly when this is the user's own page.
      this.adapter = new MyWorksAdapter(this.context, this.worksList.getActivities(), this, this.isOwnPage, this.userInfo);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnRefreshListener(this);
      this.listView.setOnLoadMoreListener(this);

      return view;
  }

  @Override
  public String getTitle()
  {
      // The count is the total, which the parser keeps as the page index. For another user, the nickname fills %1$s and the
      // count fills %2$d.
      return this.isOwnPage ? String.format("我制作的(%d)", new Object[] { Integer.valueOf(this.worksList.getPageIndex()) }) : String.format("%1$s制作的(%2$d)", new Object[] { getUserName(), Integer.valueOf(this.worksList.getPageIndex()) });
  }

  /**
   * Refresh request for the first page. It is stored in loadTask so cancelLoad can abort it, and a
   * timeout is armed for its request type.
   */
  protected void releaseRequest()
  {
    String userId = getUserId();
    String listType = getListType();
    MyRingWorkRequest userActRequest = new MyRingWorkRequest(userId, listType);
        this.loadTask = RequestSender.sendRequest(userActRequest, this, userActRequest.getBaseUrl(), this.context);
        sendTimeout(userActRequest.getRequestType(), 0);
  }

  /**
   * Starts at most one next-page request. The next page is getCurrentPage()+1 and is sent only
   * while it is below getPageCount and a paging token exists. For example, current page 0 of 3
   * asks for page 1, while current page 2 of 3 gives page 3, which is not below 3, so nothing is
   * sent and false is returned.
   */
  protected boolean loadMore()
  {
      boolean started = false;
      // isVisible serves here as the load-more busy flag. It is set when a page request starts and
      // cleared on errors, timeouts and completed load-more results, so overlapping page loads are
      // skipped.
      if (!this.isVisible && this.worksList != null) {
                int page = this.worksList.getCurrentPage() + 1;
                int pageCount = this.worksList.getPageCount();
                String token = this.worksList.getToken();
                if ((token != null) && (page < pageCount)) {
                    this.isVisible = true;
                    MyRingWorkRequest request = new MyRingWorkRequest(getUserId(), getListType());
                    // The page number goes in as the name and the token as the extra; type -1
                    // marks the reply as load-more.
                    request.setName(String.valueOf(page));
                    request.setExtra(token);
                    request.setRequestType(-1);
                    String urlStr = request.getBaseUrl();
                    this.loadMoreTask = RequestSender.sendRequest(request, this, urlStr, this.context);
                    sendTimeout(request.getRequestType(), 0);
                    started = true;
                }
        }
      return started;
  }

  @Override
  protected String getFilePath(Object object)
  {
      DymItem dymItem = (DymItem) object;
        String songId = dymItem.audioUrl;
        StoragePaths storagePaths = StoragePaths.getInstance();

        return storagePaths.getAudioMp3Path(songId);
  }

  @Override
  protected MediaSource createPlayable(Object object, String path)
  {
        DymItem dymItem = (DymItem) object;
        // The path argument is not used; playback streams straight from the item's audio URL.
        UrlSource source = new UrlSource(dymItem.audioUrl,
                this.context);
        return source;
  }

  @Override
  public void onRefresh()
  {
    releaseRequest();
  }

  @Override
  public void onSetWork(int position, View view)
  {
      if (this.worksList != null) {
          List activities = this.worksList.getActivities();
          // Out-of-range positions and a null list are ignored rather than opening a menu.
          if ((activities != null) && (position >= 0) && (position < activities.size())) {
              DymItem dymItem = (DymItem) activities.get(position);
              showPopupMenu(view, dymItem);
          }
      }
  }

  @Override
  public void bindView(View view)
  {
  }

  @Override
  protected boolean isSameTrack(MediaSource source1, MediaSource source2, int position)
  {
    // Compares source instances by reference, and also requires that the position is the current
    // track.
    return source1 == source2 && position == this.currentTrackIndex;
  }

  @Override
  public void onDelete(int position)
  {
      boolean b = this.isOwnPage;
      if (b && this.worksList != null && this.userInfo != null) {
          // Only the owner's page deletes, and the position is saved now because the request
          // result arrives later without it.
          this.pendingDeletePosition = position;
          DymItem dymItem = (DymItem) this.worksList.getActivities().get(position);
          String userId = this.userInfo.id;
          String title = this.context.getString(R.string.app_name);
          ConfirmDialog confirmDialog = new ConfirmDialog(this.context, title, "您确定要删除吗？");
          DeleteConfirmCallback callback = new DeleteConfirmCallback(this, dymItem, userId);
          confirmDialog.setCallback(callback);
          confirmDialog.show();
      }
  }

  @Override
  public boolean isAvailable()
  {
    // Asking for availability starts the next-page load as a side effect; the result is whether a
    // request was sent.
    return loadMore();
  }

  @Override
  protected void onPlaybackError(String s)
  {
        super.onPlaybackError(s);
        currentTrackIndex = -1;
        adapter.setSelectedPosition(-1);
        dismissProgressDialog();
  }

  @Override
  protected void dismissAndStop()
  {
    dismissProgressDialog();
    this.adapter.setSelectedPosition(this.currentTrackIndex);
  }

  @Override
  protected void onPlaybackCompleted()
  {
    dismissProgressDialog();
    this.currentTrackIndex = -1;
    if (this.adapter != null)
      this.adapter.setSelectedPosition(this.currentTrackIndex);
  }

  @Override
  public void onPlay(int position)
  {
      DymItem myRingWorkItem = (DymItem) this.worksList.getActivities().get(position);
        playTrack(myRingWorkItem, position);
  }

  @Override
  public void onDetail(int position)
  {
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
      super.onCancel(dialog);
        if (dialog != null) {
            boolean b = dialog instanceof TimeoutProgressDialog;
            if (b) {
                int tag = ((TimeoutProgressDialog) dialog).getTag();
                // The dialog tag is the request type: 134 cancels the pending delete and 138 the
                // create request.
                switch (tag) {
                    case 134:
                        cancelDelete();
                        break;
                    case 138:
                        cancelCreate();
                        break;
                    default:
                        break;
                }
            }
        }
  }

  @Override
  public void onHttpRequestCompleted(ApiResult result, int requestType)
  {
      // The paging flag is cleared only for load-more results. Results are handled on the page
      // handler.
      if (requestType == -1) {
          this.isVisible = false;
      }
        if (result == null) {
            onHttpRequestError(-1, requestType, null);
        } else {
            this.handler.post(new WorksLoadResultTask(this, requestType, result));
        }
  }

  @Override
  public void onHttpRequestError(int errorCode, int requestType, String message)
  {
      // Unlike a completed result, any error clears the busy flag whatever the request type.
      this.isVisible = false;
      this.handler.post(new WorksErrorResultTask(this, requestType));
  }

  @Override
  public void onTimeout(TimeoutProgressDialog dialog, int requestType)
  {
      this.isVisible = false;
        super.onTimeout(dialog, requestType);
        // A timeout cancels the matching request: -1 load-more, 134 or 144 delete, 141 refresh.
        // Each also shows a network-timeout toast.
        switch (requestType) {
            case -1:
                cancelLoadMore();
                Toast.makeText(this.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
                break;
            case 134:
            case 144:
                cancelDelete();
                Toast.makeText(this.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
                break;
            case 141:
                cancelLoad();
                ToastHelper.makeToast(this.context, R.string.network_timeout, 1).show();
                break;
            default:
                break;
        }
  }

  @Override
  public void onDestroy()
  {
      // All four request slots are cancelled so no callback reaches the page after it is
      // destroyed.
      super.onDestroy();
        cancelCreate();
        cancelLoadMore();
        cancelLoad();
        cancelDelete();
  }
}
