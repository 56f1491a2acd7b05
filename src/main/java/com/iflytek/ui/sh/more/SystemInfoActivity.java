/*
 * Shows a paged list of system notices that arrives through the intent. Pull-down refresh asks for
 * the newest page, and scrolling to the end asks for the next page. Both paths build a
 * SysMsgRequest, keep its HttpRequest handle, and start a timeout timer keyed by the request id;
 * load-more always uses id -1. The completion and error callbacks clear the loading flag and post
 * SystemInfoLoadedTask or SystemInfoErrorTask to the UI thread. The static getListView and
 * updateMessages give outside code access to the private list view and to applyMessages.
 */
package com.iflytek.ui.sh.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.shring.R;
import com.iflytek.ui.CustomBaseActivity;

import unnamed.ApiResult;
import unnamed.OnLoadMoreListener;
import unnamed.AppConfig;
import unnamed.AccountSession;
import unnamed.HttpRequest;
import unnamed.OnRefreshListener;
import unnamed.TimeoutProgressDialog;
import unnamed.RequestSender;
import unnamed.SysMsgRequest;
import unnamed.SysMsgResult;
import unnamed.SystemInfoAdapter;
import unnamed.SystemInfoErrorTask;
import unnamed.SystemInfoLoadedTask;

public class SystemInfoActivity extends CustomBaseActivity implements
		OnRefreshListener, OnLoadMoreListener {
	private DropDownToRefreshListView2 listView;

	private HttpRequest refreshTask;
	private HttpRequest loadMoreTask;

	private SystemInfoAdapter adapter;

	private SysMsgResult systemMessages;

	/**
	 * Blocks a second load-more while one is running. It is set only in isAvailable and cleared by
	 * every completion, error and timeout callback.
	 */
	public boolean loading = false;

	public static DropDownToRefreshListView2 getListView(
			SystemInfoActivity runningActivity) {
		return runningActivity.listView;
	}
	
	public static void updateMessages(SystemInfoActivity partent, SysMsgResult srr, boolean first){
		partent.applyMessages(srr, first);
	}
	
	/**
	 * On the first load, the whole result is replaced and its message list is pushed into the
	 * adapter. On a later page, the result is merged into the current one with copyFrom and the
	 * adapter is only notified.
	 */
	private void applyMessages(SysMsgResult srr, boolean first){
		// 是否是首次加载
		if (!first) { // 加载更多
			systemMessages.copyFrom(srr);

			// 更新界面
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			systemMessages = srr;

			// 更新界面
			if (adapter != null) {
				adapter
						.updateItems(systemMessages
								.getMessages());
			}
		}
	}
	
	/**
	 * Cancels and forgets the refresh request, then closes the pull-down header. The null checks
	 * cover a screen that finished before listView was bound.
	 */
	private void stopRefresh(){
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		// 更新下拉
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
	
	private void stopLoadMore(){
		if (loadMoreTask != null) {
			loadMoreTask.cancel();
			loadMoreTask = null;
		}
		// 更新加载更多
		if (listView != null) {
			listView.hideLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新, 向上取得最新的通知
		AccountSession session = AccountSession.getInstance();

		AppConfig config = session.getAccount();

		// 已经被注销, 取消该操作
		if (config == null || config.getCustomerId() == null) {
			listView.onRefreshComplete();

			return;
		}

		downToRefresh(config.getCustomerId());
	}
	
	/**
	 * first=true with index "0" asks the server for the newest notices. The timer uses the
	 * request's own id, so any id other than -1 is routed to stopRefresh on timeout.
	 */
	private void downToRefresh(String customerId){
		// 发起另外一个下拉刷新的异步任务
		final boolean first = true;
		int i = 0; // 取得最新消息

		SysMsgRequest request = new SysMsgRequest(customerId, first, String
				.valueOf(i));

		String url = request.getBaseUrl();

		refreshTask = RequestSender.sendRequest(request, this, url, this);

		startTimer(request.getRequestId(), 0);
	}

	/**
	 * The list asks this before loading more, and a true answer also sends the request. Example:
	 * with currentPage 1 and pageCount 3, page "2" is requested; with currentPage 2, the next
	 * index 3 is not below 3, so the answer is false.
	 */
	@Override
	public boolean isAvailable() {
		if (loading) {
			return false;
		}

		// 注意判断分页情况
		if (systemMessages == null) {
			return false;
		}

		int currentPageIndex = systemMessages.getCurrentPage();
		int pageCount = systemMessages.getPageCount();

		int nextPageIndex = currentPageIndex + 1;

		// The token from the previous result is sent as the request's extra, alongside the page
		// index carried in its name.
		String serverTimestampStr = systemMessages.getToken();

		if (nextPageIndex >= pageCount) {
			return false;
		}

		AccountSession session = AccountSession.getInstance();

		AppConfig config = session.getAccount();

		// 已经被注销, 取消该操作
		if (config == null || config.getCustomerId() == null) {
			return false;
		}

		loading = true;

		// 向下滚动， 发起异步任务
		String customerId = config.getCustomerId();

		SysMsgRequest request = new SysMsgRequest(customerId, false, "0");

		request.setExtra(serverTimestampStr);

		request.setName(String.valueOf(nextPageIndex));

		String url = request.getBaseUrl();

		// -1 marks the request as load-more so that onTimeout calls stopLoadMore for it.
		request.setRequestId(-1);

		loadMoreTask = RequestSender.sendRequest(request, this, url, this);

		startTimer(request.getRequestId(), 0);
		
		return true;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.systeminfo_layout);
		setTitleText("系统通知");

		if (getIntent() != null) {
			systemMessages = (SysMsgResult) getIntent().getSerializableExtra(
					"system_message_RESULT");
		}

		// Finishes when no notices were passed in. The return happens before listView and adapter
		// are set, so both stay null.
		if (systemMessages == null || systemMessages.getMessageCount() <= 0) {
			finish();
			return;
		}

		listView = (DropDownToRefreshListView2) findViewById(R.id.systeminfo_list);
		
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);

		adapter = new SystemInfoAdapter(this, systemMessages.getMessages());

		listView.setAdapter(adapter);
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int seqId) {
		loading = false;

		// A null result is treated as error -1, and the error path stops the timer itself.
		if (result == null) {
			onHttpRequestError(-1, seqId, null);
		} else {
			stopTimer(seqId);
			
			SystemInfoLoadedTask task = new SystemInfoLoadedTask(this, result,
					seqId);
			runOnUiThread(task);
		}
	}

	@Override
	public void onHttpRequestError(int errorCode, int seqId, String detail) {
		loading = false;

		stopTimer(seqId);
		
		SystemInfoErrorTask task = new SystemInfoErrorTask(this, seqId);
		runOnUiThread(task);
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dialog, int seqId) {
		loading = false;

		// -1 is always load-more; every other id is treated as a refresh.
		switch (seqId) {
		case -1:
			stopLoadMore();			
			break;
		default:
			stopRefresh();

			break;
		}
		
		Toast.makeText(this, R.string.network_timeout, Toast.LENGTH_LONG)
				.show();
	}
}
