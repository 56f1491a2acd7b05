/*
 * Shows a paged list of scripts that arrives as a StorableScriptListResult in the launching
 * Intent, and requests refreshes or further pages over HTTP. initData finishes the activity when
 * the result is missing or has no scripts. Otherwise initImageFetcher wires the adapter and the
 * pull-to-refresh and scroll listeners. The HTTP callbacks clear the loading flag and pass the
 * response to runnables on the UI thread. displayResult replaces the whole list, and appendResult
 * merges another page into queryResult. pageIndex and the result's page count decide whether
 * another page can be requested. Subclasses supply startLogin and onItemActionReady.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.control.DropDownToRefreshListView;
import com.iflytek.shring.R;

import java.util.Iterator;
import java.util.List;

import unnamed.ScriptWorkBackClickListener;
import unnamed.ScriptWorkResultRunnable;
import unnamed.ScriptWorkErrorRunnable;
import unnamed.StoragePaths;
import unnamed.ConfigUpdateHandler;
import unnamed.Logger;
import unnamed.HttpRequest;
import unnamed.ApiResult;
import unnamed.RequestSender;
import unnamed.HttpRequestListener;
import unnamed.AppConfig;
import unnamed.ScriptRequest;
import unnamed.ScriptListPullListener;
import unnamed.StorableScriptListResult;
import unnamed.ScriptDetail;
import unnamed.ItemInfo;
import unnamed.AccountSession;

public abstract class ScriptWorkActivity extends BaseScriptListActivity implements
		HttpRequestListener{

	/**
	 * Page index of the loaded data. It is taken from each full result and incremented by
	 * appendResult.
	 */
	private int pageIndex = 0;

	/**
	 * Handle of the latest request, replaced by each send and cancelled by onRefresh.
	 */
	private HttpRequest pendingRequest = null;

    private ImageView backButton;
    private TextView titleText;
    protected RelativeLayout titleLayout;
   	/**
   	 * Must be non-null before requestWork or requestNextPage runs, since both read its token.
   	 */
   	protected StorableScriptListResult queryResult;//保存当前查询的结果

	public abstract void startLogin();
	
	public void initHook()
	{
		finish();
		return;
	}
	
	
	/**
	 * 计算是否还可以加载下一页
	 */
	private boolean initLoginHelper() 
	{
		// True while pages remain after the current one. With pageCount 4, pageIndex 2 gives true
		// (3 < 4) and pageIndex 3 gives false.
		int pageCount = queryResult.getPageCount();
		return (pageIndex + 1 < pageCount);
	}

	public static void accessDisplayResult(ScriptWorkActivity activity, StorableScriptListResult result)
	{
		activity.displayResult(result);
	}

	private void displayResult(StorableScriptListResult result) 
	{
		// The refresh indicator stops even for an empty result. In that case the list, queryResult
		// and pageIndex are left unchanged.
		listView.onRefreshComplete();
		if (result.getScriptCount() > 0) 
		{
			queryResult = result;
			// itemList is rebound to the new result's scripts, so the old pages are dropped and
			// pageIndex restarts from the result's own value.
			itemList = queryResult.getScripts();		

			updateDownloadCounts(itemList);
			
			pageIndex = queryResult.getPageIndex();

			startLogin();

			adapter.setListener(this);
			listView.setAdapter(adapter);
			saveLastUpdate((String) null);
			reloadImages();
		}

	}

	public static void accessAppendResult(ScriptWorkActivity activity, StorableScriptListResult result)
	{
		activity.appendResult(result);
	}

	/**
	 * 添加增量数据
	 * 
	 * @param result
	 */
	private void appendResult(StorableScriptListResult result) 
	{
		// An empty page changes nothing, including pageIndex.
		if (result.getScriptCount() > 0) 
		{
			// The newest page's token replaces the stored one. Later requestWork and
			// requestNextPage calls send that token.
			queryResult.setToken(result.getToken());
			
			pageIndex ++;
			// Image loading is paused while the new tasks are queued and resumes after the adapter
			// is notified.
			pauseImageLoader();
			// Script count before merging. With 20 scripts already present, the list selection
			// afterwards moves to position 21.
			int count = queryResult.getScriptCount();
			for (int i = 0; i < result.getScriptCount(); i++) 
			{

				ScriptDetail detail = result.getScripts().get(i);
				queryResult.addScript(detail);

				ItemInfo info = null;
				for (Iterator it = detail.getClips().iterator(); it.hasNext();) 
				{
					info = (ItemInfo) it.next();
					if (info != null) 
					{
						// Type 3 clips queue their picture under the key script id + "&" + item id
						// and show the cached default bitmap until it loads. Type 2 clips get the
						// cached icon. Other types are left untouched.
						if (info.getType() == 3) 
						{
							String path = StoragePaths.getInstance().getImagePath(info.getPicUrl(), "");
							imageLoader.addTask(info.getPicUrl(), detail.id + "&" + info.getItemId(), path);
							if (cachedDefaultBitmap == null) 
							{
								
							}
							info.setPicture(cachedDefaultBitmap);

						} 
						else if (info.getType() == 2) 
						{
							if (cachedIconBitmap == null) 
							{
								
							}
							info.setPicture(cachedIconBitmap);
						}
					}
				}
			}

			adapter.notifyDataSetChanged();
			listView.setSelection(count + 1);
			resumeImageLoader();

		}

	}

	/**
	 * startLogin runs before the adapter is wired. If adapter is still null, no listeners are
	 * attached, but refreshing, last-update loading and image reloading still run.
	 */
	protected void initImageFetcher() 
	{
		startLogin();

		if (adapter != null) 
		{
			adapter.setListener(this);
			listView.setAdapter(adapter);
			listView.setOnRefreshListener(new ScriptListPullListener(this));
			listView.setOnScrollListener(helper);
		}
		setRefreshing(true);
		loadLastUpdate();
		reloadImages();

	}

	
	public void requestWork(String id, String bid, int type) 
	{

		// Null or blank ids send nothing. Otherwise the request carries the current token, and its
		// handle is kept for onRefresh to cancel.
		if (id != null && !"".equals(id.trim())) 
		{
			/**
			 * 构造请求参数
			 */
			ScriptRequest request = ScriptRequest.newRefreshWorkRequestDefault(id, bid,
					queryResult.getToken(), type);

			String url = request.getBaseUrl();
			pendingRequest = RequestSender.sendRequest(request, this, url, this);
		}
	}

	
	
	/**
	 * 不考虑分页信息，请求所有数据
	 * @param id
	 * @param bid
	 * @param type
	 */
	public void requestWorkWithoutPage(String id, String bid, int type) 
	{

		if (id != null && !"".equals(id.trim())) 
		{
			/**
			 * 构造请求参数
			 */
			ScriptRequest request = ScriptRequest.newWorkQueryRequestByCaller(id, bid,type);
			
			/**
			 * 设置页码
			 */
			request.setRequestType(-1);

			String url = request.getBaseUrl();
			pendingRequest = RequestSender.sendRequest(request, this, url, this);
		}
	}
	
	@Override
	public boolean interceptsBack() 
	{
		return false;
	}

	public void requestNextPage(String id, String bid, int type) 
	{

		if (id != null && !"".equals(id.trim())) 
		{
			// loading is raised before the page check, so any non-blank id sets it even when no
			// page remains and no request is sent.
			loading = true;
			if (initLoginHelper()) 
			{
				ScriptRequest request = ScriptRequest.newWorkQueryRequestDefaultSize(id, bid,
						queryResult.getToken(), pageIndex + 1, type);
				String url = request.getBaseUrl();
				
				ConfigUpdateHandler configUpdateHandler = new ConfigUpdateHandler(null);
				pendingRequest = configUpdateHandler.start(request, this, url, this);

                showFooter();
				// Posts empty message 0 to the inherited handler after 30 * 1000 ms, that is 30
				// seconds.
				handler.sendEmptyMessageDelayed(0, 30 * 1000);
			}
		}
	}

	/**
	 * 配音作品列表头像点击事件
	 */
	@Override
	public void onAvatarClicked(int postion) 
	{
	}    

	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() 
	{
		setContentView(R.layout.script_mywork_layout);
		listView = (DropDownToRefreshListView) findViewById(R.id.base_pulllist);
		addFooter();
		
		titleLayout = (RelativeLayout) findViewById(R.id.base_title_layout);
		backButton = (ImageView) findViewById(R.id.title_goback);
		backButton.setOnClickListener(new ScriptWorkBackClickListener(this));
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getIntent().getStringExtra("intent_id_script_work_query_title"));

	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() 
	{
		queryResult = (StorableScriptListResult) getIntent().getSerializableExtra(
				"intent_id_script_work_query_result");
		if (queryResult == null) 
		{
			Logger.log("devtag", "没有数据，直接返回");
			finish();
		} 
		else 
		{
			itemList = queryResult.getScripts();
			
			if(itemList != null && itemList.size() > 0)
			{
				for(ScriptDetail script : itemList)
				{
					// Scripts that the download manager reports with option 1 get their size
					// lowered by one, for example from 5 to 4.
					if(downloadManager.getOpt(script.getId()) == 1)
					{
						script.setSize(script.getSize() - 1);
					}
				}
				
				pageIndex = queryResult.getPageIndex();
				
				initImageFetcher();
			}
			else
			{
				Logger.log("devtag", "没有数据，直接返回");
				finish();
			}
		}
	}

	public abstract void onItemActionReady(int action);
    
    /**
     * 登录或设置业务返回后，执行之前挂起的操作
     */
    @Override
    protected void onActivityResult(final int requestCode,final int resultCode,final Intent data)
    {        
     
        // The superclass sees the result only when it is RESULT_OK, and nothing else happens for
        // other result codes.
        if(RESULT_OK==resultCode)
        {  
            super.onActivityResult(requestCode,resultCode,data);
            
            // A pending action is replayed only when pendingAction is not -1 and ring features are
            // not disabled for the account.
            if(-1 != pendingAction)
            {
                AccountSession session = AccountSession.getInstance();            
                AppConfig account = session.getAccount();
                if(!account.isRingDisabled())
                {                
                    int target = pendingTarget;
                    // pendingTarget is reset to -1 before it is evaluated, so a stored target is
                    // acted on at most once.
                    pendingTarget = -1;
                    boolean b = false;
                    boolean needToast = true;
                    
                    // Target 3 needs a user business that is also valid, target 2 needs only a
                    // user business, and target 1 needs a valid one. Any other target returns. For
                    // targets 3 and 1 the business-id toast appears only when the user type is
                    // zero and the business is invalid. Target 2 never toasts.
                    if(3 == target)
                    {
                        b = account.hasUserBusiness() && account.isUserBusinessValid();
                        if(!account.isUserTypeZero() || account.isUserBusinessValid())
                        {
                            needToast = false;
                        }                        
                    }
                    else if (2 == target) 
                    {
                        b = account.hasUserBusiness();
                        needToast = false;
                    }
                    else if(1 == target)
                    {
                        b = account.isUserBusinessValid();
                        if(!account.isUserTypeZero() || account.isUserBusinessValid())
                        {
                            needToast = false;
                        }
                    }
                    else
                    {
                        return;
                    }
                    if (b)
                    {
                        onItemActionReady(pendingAction);
                    }
                    else if (needToast)
                    {
                        Toast.makeText(this, account.getUserBusinessId(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

	}



	@Override
	protected String getPrefsName() 
	{
		// The file name contains the current account's caller, so each account keeps separate
		// preferences.
		return "com.iflytek.ringdiyclient.script.work." + AccountSession.getInstance().getAccount().getCaller() + ".xml";
	}
	
	@Override
	public void onHttpRequestCompleted(ApiResult response, int requestId) 
	{
		// loading is cleared on the calling thread before the result is posted to the UI thread.
		loading = false;
		
		runOnUiThread(new ScriptWorkResultRunnable(this, response, requestId));
	}

	@Override
	public void onHttpRequestError( int requestId, int errorCode, String msg) 
	{
		loading = false;
		
		runOnUiThread(new ScriptWorkErrorRunnable(this, errorCode));
	}
	
	@Override
	public void onRefresh() 
	{
		// Pull-to-refresh cancels any in-flight request and clears loading, but sends no new
		// request here.
		if(pendingRequest != null)
		{
			pendingRequest.cancel();
			pendingRequest = null;
		}
		
		loading = false;
	}
}
