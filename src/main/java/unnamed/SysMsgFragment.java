/*
 * Shows the paged system message list with pull-to-refresh and load-more. Refresh and load-more
 * requests go through RequestSender, each with a timeout started alongside it. The completion,
 * error and timeout callbacks clear the loading flag, and completion and error cancel the timeout
 * and post a task to the handler. updateData feeds results into the model and the adapter. Tapping
 * a message's avatar or nickname queries that sender's main page, and openUserMainPage opens the
 * result. The loading flag stops a second load-more from starting until the first one ends.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView2;
import com.iflytek.shring.R;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.InputStreamProvider;

import java.util.List;

public class SysMsgFragment extends BaseViewEntity 
	implements OnRefreshListener,OnLoadMoreListener, MessageActionListener, HttpRequestListener{

	public SysMsgFragment(final Context context,
						  final Application application,final Activity activity,SysMsgResult resultModel) {
		super(context,application,activity);
		this.model=resultModel;
		inputStreamProvider = new IconStreamProvider(this);
	}

	/**
	 * Passes both the account info and the whole response to the main page activity as extras.
	 */
	void openUserMainPage(MainPageResponse resp) {
		Intent intent = new Intent(this.context, UserMainPageActivity.class);
		intent.putExtra("bindinfo", resp.accountInfo);
		intent.putExtra("mainpage", resp);
		this.context.startActivity(intent);
	}

    /**
     *
     * @param rslt the received messages
     * @param replace true to replace the model of the page, false to copy the result into the current model.
     */
	final void updateData(SysMsgResult rslt, boolean replace) {
		// Copying keeps the same model object and only sends a change notice; replacing swaps the
		// model and hands its message list to the adapter. The adapter is null until createView
		// has run, so both paths check it.
		if(replace == false) {
            this.model.copyFrom(rslt);
			if(this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
        } else {
			this.model=rslt;
			if(this.adapter != null) {
				this.adapter.setItems(this.model.getMessages());
			}
		}
	}

	private void cancelRefresh() {
		if(this.refreshRequest != null) {
			this.refreshRequest.cancel();
			this.refreshRequest = null;
		}
		if (this.listView != null) {
			this.listView.onRefreshComplete();
		}
	}

	/**
	 * Requests the page after the current one only when nothing is loading and that page exists,
	 * and returns true only when a request was sent. Example: current page 0 of 3 asks for page 1,
	 * while current page 2 gives 3, which is not below 3, so nothing is sent.
	 */
	private boolean loadMore() {
		boolean success=false;

		if(!loading && this.model != null) {
			int page = this.model.getCurrentPage() + 1 ;
			int pageCount = this.model.getPageCount();
			String token = this.model.getToken();

			if(page < pageCount) {
				// Without an account, or with the ring service disabled, no request is sent and
				// loading stays false.
				AppConfig acctConfig = AccountSession.getInstance().getAccount();
				if(acctConfig != null && !acctConfig.isRingDisabled()) {
					loading = true;
					String uid = acctConfig.getCustomerCode();
					SysMsgRequest req = new SysMsgRequest(uid, false, "0");
					req.setExtra(token);
					req.setName(String.valueOf(page));
					String url = req.getBaseUrl();
					// -1 marks a load-more request
					req.setRequestType(-1);
					loadMoreRequest = RequestSender.sendRequest(req, (HttpRequestListener)this, url, this.context);
					sendTimeout(req.getRequestType(), 0);

					success = true;
				}
			}
		}

		return success;
	}

	private void cancelLoadMore() {
		if(this.loadMoreRequest != null) {
			this.loadMoreRequest.cancel();
			this.loadMoreRequest = null;
		}

		if(this.listView != null) {
			this.listView.hideLoadMore();
		}
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.sys_msg_layout, null);

		this.listView = (DropDownToRefreshListView2)view.findViewById(R.id.base_pulllist);
		this.listView.setOnLoadMoreListener(this);

		// Avatars are cached under "icon/" with the HTTP cache size set to 0, and they are fetched
		// through the fragment's IconStreamProvider.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this.context, "icon/");
		this.imageFetcher = new ImageFetcher(this.context, 48);
		this.imageFetcher.setInputStreamProvider(this.inputStreamProvider);//设置输入流对象
		this.imageFetcher.setHttpCacheSize(0);
		this.imageFetcher.addImageCache(cacheParams);

		// The adapter starts on the model's own message list, so the model must be set before the
		// view is created.
		this.adapter = new MessageAdapter(this.model.getMessages(), context, this.avatarSize, imageFetcher, this);
		this.listView.setAdapter(this.adapter);

		this.listView.setOnRefreshListener(this);

		return view;
	}

	@Override
	public String getTitle() {
		return "通知";
	}

	@Override
	public void onRefresh() {
		AppConfig acctConfig = AccountSession.getInstance().getAccount();

		// With no usable account, the refresh header is closed at once.
		if (acctConfig == null || acctConfig.isRingDisabled()) {
			this.listView.onRefreshComplete();
		} else {
			String uid = acctConfig.getCustomerCode();
			
			SysMsgRequest req = new SysMsgRequest(uid, true, "0");
			String url = req.getBaseUrl();

			this.refreshRequest = RequestSender.sendRequest(req, (HttpRequestListener)this, url, this.context);
			sendTimeout(req.getRequestType(), 0);
		}
	}

	@Override
	public void onAvatarClick(int position) {
		if (this.model != null) {
			List list = this.model.getMessages();
			SysMessage msg = null;
			// An out-of-range position is swallowed and leaves msg null, so the tap is ignored;
			// the same happens when the bind info or its id is missing.
			try {
				msg = (SysMessage)list.get(position);
			} catch (IndexOutOfBoundsException e) {
			}

			if(msg != null) {
				BindInfo bindInfo = msg.bindInfo;
				if(bindInfo != null) {
					String uid = bindInfo.id;
					if (uid != null) {
						QueryMainPageRequest req = new QueryMainPageRequest(uid, "2");
						String url = req.getBaseUrl();
						this.replyRequest = RequestSender.sendRequest(req, (HttpRequestListener)this, url, context);
						showLoading(30000, true, req.getRequestType());
					}
				}
			}
		}
	}

	@Override
	public void onNicknameClick(int position) {
		// Nickname taps start the same main page query as avatar taps.
		onAvatarClick(position);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void bindView(View convertView) {
	}

	@Override
	public boolean isAvailable() {
		// Asking whether more is available also starts the next page load, so each call can send a
		// request.
		return loadMore();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog stops a load-more and a main page query, but leaves a refresh
		// running.
		cancelLoadMore();

		if(replyRequest != null) {
			replyRequest.cancel();
			replyRequest = null;
		}
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult response, final int requestType) {
		loading = false;

		if (response == null) {
			// A null response is reported as error code -1 for the same request type, which also
			// cancels its timeout.
			this.onHttpRequestError(-1, requestType, null);
		} else {
			cancelTimeout(requestType);
			// Result handling is posted to the handler instead of running inside this callback.
			handler.post(new SysMsgHttpCompletedTask(this, response, requestType));
		}
	}

	@Override
	public void onHttpRequestError(int errorCode, final int requestType, final String msg) {
		loading = false;

		cancelTimeout(requestType);
		// 138 is the main page query started from a message
		if(requestType == 138){
			// The main page query's dialog is dismissed here because SysMsgHttpErrorTask does not
			// dismiss it.
			dismissLoading();
		}
		handler.post(new SysMsgHttpErrorTask(this, requestType));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog dlg, int requestType) {
		loading = false;

		// -1 is load-more and 138 is the main page query; every other type is treated as a
		// refresh.
		switch(requestType) {
			case -1:
				cancelLoadMore();
				break;
			case 138:
				if(replyRequest != null) {
					replyRequest.cancel();
					replyRequest = null;
				}
				break;
			default:
				cancelRefresh();
				break;
		}
		// The load-more footer is hidden after any timeout, not only after a load-more timeout.
		if(this.listView != null) {
			this.listView.hideLoadMore();
		}
		Toast.makeText(this.context, R.string.network_timeout, Toast.LENGTH_LONG).show();
	}

	DropDownToRefreshListView2 listView;
	private int avatarSize;
	private MessageAdapter adapter;
	protected ImageFetcher imageFetcher = null;
	private InputStreamProvider inputStreamProvider = null;
	private HttpRequest replyRequest;
	public boolean loading=false;
	private HttpRequest refreshRequest;
	private HttpRequest loadMoreRequest;
	private SysMsgResult model;
    
}
