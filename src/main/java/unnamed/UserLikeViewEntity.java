/*
 * Screen that lists the works a user liked; BaseBLIViewEntity supplies playback and dialogs. Pages
 * load through LikeListRequest with list type "1" for one's own list and "2" for another user's.
 * The accumulated result stays in userLikeList, whose activity list backs a UserLikeAdapter; row
 * actions come back through ListItemListener. Like, load-more, refresh and delete requests are
 * held in separate handles, so timeouts, dialog cancels and onDestroy can cancel each one. HTTP
 * callbacks clear isVisible, which also serves as the load-more in-flight flag, and post their
 * work to handler.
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

/**
 * 用户喜欢的
 */
public class UserLikeViewEntity extends BaseBLIViewEntity implements
		OnRefreshListener, OnLoadMoreListener, ListItemListener, HttpRequestListener {

	private HttpRequest likeRequest;
	private HttpRequest loadMoreRequest;
	private HttpRequest refreshRequest;
	private HttpRequest deleteRequest;
	private UserActivityResult userLikeList;
	private BindInfo userInfo;
	private boolean isOwnProfile;
	private UserLikeAdapter adapter;
	DropDownToRefreshListView2 listView;
	/**
	 * Row chosen by onLike and read by removeItem once the delete succeeds; a newer onLike
	 * overwrites it.
	 */
	private int removeIndex;

	public UserLikeViewEntity(Context context, Application application,
			Activity activity, UserActivityResult res, boolean own, BindInfo ui) {
		super(context, application, activity);
		this.userLikeList = res;
		this.isOwnProfile = own;
		this.userInfo = ui;
	}

	private String getUserId() {
		return userInfo.id;
	}

	/**
	 * 1 自己列表 2 别人列表
	 */
	private String getListType() {
		return isOwnProfile ? "1" : "2";
	}

	private void cancelRefresh() {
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

	private String getUserName() {
		return userInfo.getNickname();
	}

	private void cancelDelete() {
		if (deleteRequest != null) {
			deleteRequest.cancel();
			deleteRequest = null;
		}
	}

	/**
	 * Runs after a delete succeeds and shifts currentTrackIndex so it still points at the same
	 * track: with track 5 playing, removing row 2 gives 4. Removing the playing row clears the
	 * selection and calls resumePlayback.
	 */
	final void removeItem() {

		dismissLoading();

		if (removeIndex == currentTrackIndex) {
			// 当前播放中的曲目被删除
			currentTrackIndex = -1;
			resumePlayback();
		} else if (currentTrackIndex > removeIndex) {
			currentTrackIndex--;
		}

		List drs = userLikeList.getActivities();
		drs.remove(removeIndex);
		// Both the list and the result's paging data change before the title is refreshed, since
		// getTitle reads getPageIndex.
		userLikeList.previousPage();
		refreshActivityTitle();
		if (adapter != null) {
			adapter.setSelectedPosition(currentTrackIndex);
			adapter.notifyDataSetChanged();
		}
	}

	private void cancelLike() {
		if (likeRequest != null) {
			likeRequest.cancel();
			likeRequest = null;
		}
	}

	private void refreshActivityTitle() {
		if (activity != null && activity instanceof BasePH20Activity) {
			((BasePH20Activity) activity).refreshTitle();
		}
	}

	/**
	 * A new result makes old indices meaningless, so the playing index resets to -1 and the
	 * adapter is given the new list object, because it still holds the old one.
	 */
	void onRefreshSuccess(UserActivityResult res) {

		ToastHelper.makeToast(context, "刷新完成", Toast.LENGTH_LONG).show();

		resumePlayback();
		userLikeList = res;
		currentTrackIndex = -1;
		if (adapter != null) {
			adapter.setItems(userLikeList.getActivities());
			adapter.setSelectedPosition(-1);
		}
		if (listView != null) {
			listView.onRefreshComplete();
		}
		refreshActivityTitle();
	}

	void onLoadMoreSuccess(UserActivityResult res) {
		// With no result loaded yet, the page is dropped and the load-more footer is left as it
		// is.
		if (userLikeList != null) {
			userLikeList.merge(res);

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			cancelLoadMore();
			refreshActivityTitle();
		}
	}

	@Override
	protected View createView() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.sys_msg_layout, null);
		listView = (DropDownToRefreshListView2) contentView
				.findViewById(R.id.base_pulllist);
		// The adapter shares the live activities list, so removeItem's remove shows up after
		// notifyDataSetChanged.
		adapter = new UserLikeAdapter(context, userLikeList.getActivities(),
				this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		return contentView;
	}

	@Override
	public String getTitle() {
		// Both titles show getPageIndex in parentheses, with the nickname prepended when the list
		// belongs to another user.
		return isOwnProfile ? String.format("我喜欢的(%d)",
				userLikeList.getPageIndex()) : (String.format("%1$s喜欢的(%2$d)",
				getUserName(), userLikeList.getPageIndex()));
	}

	protected void releaseRequest() {
		String userId = getUserId();
		String listType = getListType();
		LikeListRequest req = new LikeListRequest(userId, listType);
		refreshRequest = RequestSender.sendRequest(req, this,
				req.getBaseUrl(), context);
		sendTimeout(req.getRequestType(), 0);
	}

	protected boolean loadNextPage() {

		// isVisible marks a page load in flight, so a second call during a load returns false.
		if (isVisible || userLikeList == null) {
			return false;
		}

		int currentPage = userLikeList.getCurrentPage();
		currentPage++;

		int pageCount = userLikeList.getPageCount();
		String token = userLikeList.getToken();
		// Stops when there is no token or the next index reaches pageCount. With current 1 and
		// count 3 it requests page 2; with current 2 it requests nothing.
		if (token == null || currentPage >= pageCount) {
			return false;
		}

		isVisible = true;

		LikeListRequest req = new LikeListRequest(getUserId(), getListType());
		req.setName(String.valueOf(currentPage));
		req.setExtra(token);
		// Request type -1 sends the timeout and the error handling to the load-more branches.
		req.setRequestType(-1);
		loadMoreRequest = RequestSender.sendRequest(req, this, req.getBaseUrl(),
				context);
		sendTimeout(req.getRequestType(), 0);
		return true;
	}

	@Override
	protected String getFilePath(Object audioMedia) {
		String realUrl = ((DymItem) audioMedia).audioUrl;
		return StoragePaths.getInstance().getAudioMp3Path(realUrl);
	}

	@Override
	protected MediaSource createPlayable(Object audioMedia, String filePath) {
		DymItem model = (DymItem) audioMedia;
		return new UrlSource(model.audioUrl, context);
	}

	@Override
	public void onRefresh() {
		releaseRequest();
	}

	@Override
	public void onSetWork(int position, View parentView) {
		if (userLikeList != null) {
			List items = userLikeList.getActivities();
			if (items != null && position >= 0 && position < items.size()) {
				DymItem rn = (DymItem) items.get(position);
				showPopupMenu(parentView, rn);
			}
		}
	}

	@Override
	public void bindView(View view) {
	}

	@Override
	public void reloadData() {
	}

	@Override
	protected boolean isSameTrack(MediaSource playable, MediaSource source,
			int trackIndex) {
		// A track counts as the same only when it is the identical MediaSource object at the same
		// index.
		return playable == source && trackIndex == currentTrackIndex;
	}

	@Override
	public void onLike(int position) {
		// Only the owner can drop a like. The request passes false, and position is kept for
		// removeItem.
		if (isOwnProfile && userLikeList != null && userInfo != null) {
			removeIndex = position;
			DymItem rn = (DymItem) userLikeList.getActivities().get(
					position);
			String u = userInfo.id;
			SetEnjoyWorkRequest req = new SetEnjoyWorkRequest(u, rn.workId,
					rn.workType, false);
			deleteRequest = RequestSender.sendRequest(req, this,
					req.getBaseUrl(), context);
			showLoading(0, true, req.getRequestType());
		}
	}

	@Override
	public boolean isAvailable() {
		// Asking for availability also starts loading the next page when one exists.
		return loadNextPage();
	}

	@Override
	protected void onPlaybackError(String message) {
		super.onPlaybackError(message);
		currentTrackIndex = -1;
		adapter.setSelectedPosition(-1);
		dismissProgressDialog();
	}

	@Override
	protected void dismissAndStop() {
		dismissProgressDialog();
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
	public void onItemClick(int position) {
		DymItem rn = (DymItem) userLikeList.getActivities().get(
				position);
		playTrack(rn, position);
	}

	@Override
	public void onPlayClick(int position) {
		if (userLikeList == null) {
			return;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (dialog != null && dialog instanceof TimeoutProgressDialog) {
			// The dialog's tag holds the request type: 134 or 144 cancels the delete, and 138
			// cancels the like.
			switch (((TimeoutProgressDialog) dialog).getTag()) {
			case 134:
			case 144:
				cancelDelete();
				break;
			case 138:
				cancelLike();
				break;
			}
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult res, int requestType) {
		isVisible = false;

		if (res == null) {
			// The request type is passed as the errorCode, which is what UserLikeHttpErrorTask switches
			// on.
			onHttpRequestError(-1, requestType, null);
		} else {
			handler.post(new UserLikeHttpCompletedTask(this, res, requestType));
		}
	}

	@Override
	public void onHttpRequestError(int source, int errorCode, String errorMessage) {
		isVisible = false;
		handler.post(new UserLikeHttpErrorTask(this, errorCode));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int reqType) {
		// The flag is cleared first so that a timed-out load-more can be retried.
		isVisible = false;

		super.onTimeout(dialog, reqType);

		// Each listed type cancels its own request and shows a toast; other types get only the
		// base handling.
		switch (reqType) {
		case 134:
		case 144:
			cancelDelete();
			Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG)
					.show();
			break;
		case -1:
			cancelLoadMore();
			Toast.makeText(context, R.string.network_timeout, Toast.LENGTH_LONG)
					.show();
			break;
		case 142:
			cancelRefresh();
			ToastHelper.makeToast(context, R.string.network_timeout,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels all four tracked requests and sets their handles to null.
		cancelLike();
		cancelLoadMore();
		cancelRefresh();
		cancelDelete();
	}

}
