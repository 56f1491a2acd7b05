/*
 * Loads and pages a script list for a tab page held in VoiceShowFrameworkActivityGroup. onResume
 * calls initImageFetcher, which requests the first page (type 112) until one has loaded;
 * requestRefresh fetches a refreshed list (-1) and loadNextPage fetches pageIndex + 1 (-2).
 * Network callbacks are posted to the UI thread as runnables, and handleScriptResult replaces or
 * extends itemList and rebuilds or refreshes the adapter. Each new request, and onRefresh, first
 * cancels the one held in request, so at most one is running.
 */
package com.iflytek.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView;
import com.iflytek.shring.R;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ConfigUpdateHandler;
import unnamed.DelayedTabLoad;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.ItemInfo;
import unnamed.Logger;
import unnamed.ScriptDetail;
import unnamed.ScriptListPullListener;
import unnamed.StorableScriptListResult;
import unnamed.ScriptRequest;
import unnamed.ScriptUserListAdapter;
import unnamed.StoragePaths;
import unnamed.TabLoadRunnable;
import unnamed.ToastHelper;
import unnamed.BaseUserInfo;

/**
 * 类名称：BaseScriptTabActivity 
 * 类描述：继承自BaseScriptListActivity，在此基础上，针对tab特点定制的基础类，方便Tab下的各页面继承。
 * 使用：可继承该类，以此按页面实现细节需求。 
 */
public abstract class BaseScriptTabActivity extends BaseScriptListActivity implements HttpRequestListener {
	//成功加载的列表数据
	protected StorableScriptListResult scriptList = null;
	//当前第页号，用于滚动到底部自动加载下一页
	protected int pageIndex = -1;
	//当前的请求对象
	private HttpRequest request = null;
	//标题栏浮层广告界面
	public FrameLayout adLayout;
	/**
	 * Root group, assigned in onCreate before super.onCreate; supplies the progress dialog and its
	 * loaded state.
	 */
	public VoiceShowFrameworkActivityGroup tabGroup = null;
	protected ImageButton closeAdButton;
	protected ImageView adBanner;
	//列表首次加载成功的标志位
	private boolean listLoaded = false;
	
	/**
	 * Returns the caller id passed to every list request.
	 */
	public abstract String initLoginHelper();

	public abstract void startLogin();

	/**
	 * Runs on each resume. It fetches only when no list is held or the first load has not
	 * succeeded since initData, and offers progress only when no list is held. For example, a
	 * cached list restored in initData has listLoaded false, so the list is fetched again without
	 * a progress prompt.
	 */
	public void initImageFetcher() {
		String caller = initLoginHelper();

		boolean promptProgress = true;
		if (scriptList != null)
			promptProgress = false;

		if (scriptList == null || !listLoaded) {
			requestScriptList(caller, promptProgress);
		}
	}
	/**
	 * Binds a new adapter over itemList and wires the pull-refresh and scroll listeners. It runs
	 * from onCreate and after each first-page load, so the list gets a fresh adapter each time.
	 */
	protected void initHook() {
		adapter = new ScriptUserListAdapter(this, itemList, imageFetcher);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ScriptListPullListener(this));
		listView.setOnScrollListener(helper);

		setRefreshing(true);
		loadLastUpdate();

		reloadImages();
	}

	// 请求类型：-1 刷新，112 首次加载，-2 上拉加载下一页
	public void onRequestResult(ApiResult result, int requestType) {
		// Clears loading and ends the refresh UI for the request type; for -2, removing the
		// handler messages drops the timeout message posted by loadNextPage. Then a system-busy
		// toast is shown for null, or a toast for the result's return code.
		loading = false;
		if (requestType == -1 || requestType == 112) {
			listView.onRefreshComplete();
			loadLastUpdate();
		}
		if (requestType == -2) {
			onRefreshComplete();
			handler.removeCallbacksAndMessages(null);
		}

		if (result == null) {
			Toast.makeText(getRootContext(), R.string.system_busy, Toast.LENGTH_SHORT).show();
		} else {
			ToastHelper.makeToast(getRootContext(), result.getReturnCode(), Toast.LENGTH_SHORT).show();
		}
	}

	public void onRequestFailed(String desc, int requestType) {
		// Like onRequestResult, but it also dismisses the group's progress dialog, skips the
		// last-update reload and always shows a network-retry toast.
		loading = false;
		tabGroup.dismissProgress();
		if (requestType == -1 || requestType == 112) {
			listView.onRefreshComplete();
		}
		if (requestType == -2) {
			onRefreshComplete();
			handler.removeCallbacksAndMessages(null);
		}
		Toast.makeText(getRootContext(), getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Cancels any running request first. The progress dialog, keyed by the request type, shows
	 * only while the group is not loaded and showProgress is true.
	 */
	public void requestScriptList(String caller, boolean showProgress) {
		if (request != null) {
			request.cancel();
			request = null;
		}
		ScriptRequest userRequest = ScriptRequest.newScriptListRequestDefault(caller, null);
		ConfigUpdateHandler httpHandler = new ConfigUpdateHandler(null);

		request = httpHandler.start(userRequest, this, userRequest.getBaseUrl(), this);
		if (!tabGroup.isLoaded() && showProgress) {
			// 显示忙碌窗口
			tabGroup.showProgressDialog(userRequest.getRequestType(), null, null);
		}
	}

	public void handleScriptResult(ApiResult result, int requestKind) {
		// Casts to StorableScriptListResult, so only list results may be passed. Kind 112 replaces
		// the list and rebinds through initHook; -2 appends a non-empty page; -1 replaces the list
		// with a new adapter and clears author avatars. pageIndex is taken from the result for
		// every kind.
		StorableScriptListResult clientResult = (StorableScriptListResult) result;
		clientResult.getScripts();
		if (requestKind == 112) {
			listLoaded = true;
			scriptList = clientResult;
			itemList = scriptList.getScripts();
			updateDownloadCounts(itemList);
			initHook();
			saveLastUpdate((String) null);
		} else if (requestKind == -2) {
			handler.removeCallbacksAndMessages(null);
			onRefreshComplete();
			loading = false;
			// An empty page leaves the list unchanged, but pageIndex still moves to the result's
			// index.
			if (clientResult.getScripts() != null && clientResult.getScripts().size() > 0) {
				scriptList.setToken(clientResult.getToken());
				// linePos is the old size, and selection moves to linePos + 1; for example, 20 old
				// items select position 21.
				int linePos = itemList.size();
				// Image loading is paused while tasks are queued and resumed after the adapter
				// refresh.
				pauseImageLoader();
				final int size = clientResult.getScriptCount();
				List<ScriptDetail> currentPage = clientResult.getScripts();
				itemList.addAll(currentPage);

				// Walks getScriptCount() entries of the page. Type-3 items queue an image task
				// keyed by script id and item id, with the default bitmap as a placeholder; type-2
				// items get the icon bitmap.
				for (int i = 0; i < size; i++) {
					ScriptDetail clip = currentPage.get(i);
					List<ItemInfo> settings = clip.getClips();
					for (ItemInfo sentence : settings) {
						if (sentence == null) {
							continue;
						} else {
							final int sentenceType = sentence.getType();
							if (sentenceType == 3) {
								final String filePath = StoragePaths.getInstance().getImagePath(sentence.getPicUrl(), "");
								final String key = clip.id + "&" + sentence.getItemId();
								imageLoader.addTask(sentence.getPicUrl(), key, filePath);

								Bitmap cached = cachedDefaultBitmap;
								sentence.setPicture(cached);
							} else if (sentenceType == 2) {
								Bitmap cached = cachedIconBitmap;
								sentence.setPicture(cached);
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
				resumeImageLoader();
				listView.setSelection(linePos + 1);
			}
		} else if (requestKind == -1) {
			scriptList = clientResult;
			itemList = scriptList.getScripts();
			updateDownloadCounts(itemList);
			adapter = new ScriptUserListAdapter(this, itemList, imageFetcher);
			adapter.setListener(this);
			listView.setAdapter(adapter);
			if (itemList != null) {
				int size = itemList.size();
				for (int i = 0; i < size; i++) {
					ScriptDetail clip = itemList.get(i);
					BaseUserInfo user = clip.getAuthor();
					if (user != null) {
						// Avatars are cleared so reloadImages fetches them again for the new list.
						user.setAvatar((Bitmap) null);
					}

				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			reloadImages();
			listView.onRefreshComplete();
			saveLastUpdate((String) null);
		}
		pageIndex = clientResult.getPageIndex();
	}

	public void loadNextPage(String caller) {
		// Ignored while a page is loading or before any list exists. Requests page pageIndex + 1
		// with the list token, shows the footer and posts message 0 after the handler timeout; the
		// result handlers remove that message.
		if (scriptList != null && !loading) {
			loading = true;

			if (request != null) {
				request.cancel();
				request = null;
			}
			ScriptRequest userRequest = ScriptRequest.newScriptListRequestWithDefaultSize(scriptList.getToken(), pageIndex + 1, caller, null);
			userRequest.setRequestType(-2);
			ConfigUpdateHandler httpHandler = new ConfigUpdateHandler(null);
			request = httpHandler.start(userRequest, this, userRequest.getBaseUrl(), this);
			showFooter();
			handler.sendEmptyMessageDelayed(0, httpHandler.getTimeout());
		}
	}

	public void requestRefresh(String caller) {
		if (request != null) {
			request.cancel();
			request = null;
		}
		// scriptList must be non-null because its token is read; the refresh asks for 30 entries.
		ScriptRequest userRequest = ScriptRequest.newRefreshScriptListRequest(scriptList.getToken(), 30, caller, null);
		userRequest.setRequestType(-1);
		ConfigUpdateHandler httpHandler = new ConfigUpdateHandler(null);
		request = httpHandler.start(userRequest, this, userRequest.getBaseUrl(), this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.base_list_layout);

		listView = (DropDownToRefreshListView) findViewById(R.id.base_pulllist);

		addFooter();

		closeAdButton = (ImageButton) findViewById(R.id.btn_close_ad);
		adBanner = (ImageView) findViewById(R.id.ad_banner);
		adLayout = (FrameLayout) findViewById(R.id.ad_layout);
	}

	@Override
	protected void initData() {
		// Login starts first, then a cached list is restored if present; listLoaded is reset so
		// the next resume fetches the list.
		this.startLogin();
		listLoaded = false;
		if (scriptList == null) {
			Logger.warn("BaseScriptListActivity", "首页无缓存或读取失败");
		} else {
			itemList = scriptList.getScripts();
			pageIndex = scriptList.getPageIndex();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tabGroup is set before super.onCreate so it is available during that call; initHook then
		// binds an adapter over whatever itemList holds.
		VoiceShowFrameworkActivityGroup group = (VoiceShowFrameworkActivityGroup) getRootActivity();
		tabGroup = group;
		super.onCreate(savedInstanceState);
		initHook();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestKind) {
		// Both network callbacks hand their data to a runnable on the UI thread instead of
		// touching views themselves.
		TabLoadRunnable runnable = new TabLoadRunnable(this, result, requestKind);
		runOnUiThread(runnable);
	}

	@Override
	public void onHttpRequestError(int responseCode, int requestKind, String description) {
		DelayedTabLoad runnable = new DelayedTabLoad(this, description, requestKind);
		runOnUiThread(runnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initImageFetcher();
	}
	
	@Override
	public void onRefresh() {
		// Cancels any running request and clears loading so that a new page load can start.
		if (request != null) {
			request.cancel();
			request = null;
		}
		loading = false;
	}
}
