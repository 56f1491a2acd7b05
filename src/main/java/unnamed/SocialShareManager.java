/*
 * Process-wide holder of Tencent and Sina Weibo state. Authorization flags and account ids live in
 * the private "authorize_status.xml" preferences, friend lists are filled by background page
 * loaders, and one queue carries outgoing share posts. A login check combines the stored flag and
 * id with the current app account's profile, and share methods post only when that check passes.
 * Friend loads start a thread running TencentFriendsTask or SinaFriendsTask, which call back into
 * the parse methods; the Sina task and its callback also share loadingFirstPage with this class.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.ShareQueueTaskPool;
import com.iflytek.share.ShareTask;
import com.iflytek.share.ShareToSinaweiboTask;
import com.iflytek.share.ShareToTencentWeiboTask;

import java.io.IOException;
import java.util.List;

/**
 * 腾讯微博（账号类型"2"）与新浪微博（账号类型"3"）的授权状态、好友列表及分享
 */
public class SocialShareManager implements ShareInvoker.GetUserNameListener
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SocialShareManager instance;
	/**
	 * Lists for account types "2" (Tencent) and "3" (Sina); they grow across loads until the
	 * matching clear method runs.
	 */
	FriendListData tencentFriends = new FriendListData("2");
	FriendListData sinaFriends = new FriendListData("3");
	/**
	 * True while a Sina load still waits for its first page. loadSinaFriends sets it, and
	 * SinaFriendsCallback clears it on every outcome.
	 */
	boolean loadingFirstPage = true;
	private Context context;
	/**
	 * One queue shared by all four share methods, created on first use.
	 */
	private ShareQueueTaskPool taskPool;
	
    public static SocialShareManager getInstance()
    {
    	if (instance == null)
    	{
    		instance = new SocialShareManager();
    	}
    	return instance;
    }

	/**
     * 设置腾讯微博授权状态
     */
    public static void setTencentAuthorized(Context context, boolean isAuthorized)
    {
    	// Passing false updates only the flag and keeps any stored account id. Passing true also
    	// stores the Tencent OAuth openid when one exists; otherwise the old id stays.
    	SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putBoolean("tencent_authorize_status", isAuthorized);
    	if (isAuthorized)
    	{
    		String openid = null;
        	ShareInvoker invoker = new ShareInvoker(context);
        	if (invoker.getTencentOAuth() != null)
        	{
        		openid = invoker.getTencentOAuth().getOpenid();
        	}
        	if (openid != null)
        	{
        		editor.putString("tencentweibo_account", openid);
        	}
    	}
    	editor.commit();
    }
    
    /**
     * 解析腾讯好友数据
     */
    void parseTencentResponse(String resp)
    {
    	// Tencent pages nest their fields under "data". Each page overwrites hasnext and curnum,
    	// and its parsed friends are appended; a null list adds nothing.
    	String data = JsonParser.getJsonString(resp, "data");
    	tencentFriends.hasNext = JsonParser.getJsonString(data, "hasnext");
    	tencentFriends.currentPage = JsonParser.getJsonString(data, "curnum");
    	List lstFriends = JsonParser.parseInfoList(data);
    	if (lstFriends != null)
    	{
    		tencentFriends.addFriends(lstFriends);
    	}
    }
    
    public void shareToTencentWeibo(Context context, String content)
    {
    	if (isTencentLoggedIn(context))
		{
			if (taskPool == null)
			{
				taskPool = new ShareQueueTaskPool();
			}
			ShareToTencentWeiboTask task = new ShareToTencentWeiboTask(context);
			enqueueShare(taskPool, task, content);
		}
	}
	
	public void shareToTencentWeiboWithListener(Context context, String content, ShareTask.ShareContentListener listener)
	{
		if (isTencentLoggedIn(context))
		{
			if (taskPool == null)
			{
				taskPool = new ShareQueueTaskPool();
			}
			ShareToTencentWeiboTask task = new ShareToTencentWeiboTask(context);
			task.setShareContentListener(listener);
			enqueueShare(taskPool, task, content);
		}
	}
	
	public void sendSms(Context context, String phone, String content)
	{
		Uri uri = Uri.parse("smsto:" + phone);
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		i.putExtra("sms_body", content);
		context.startActivity(i);
	}
	
	private void enqueueShare(ShareQueueTaskPool pool, ShareTask task, String content)
	{
		// The content is set before queuing so the task carries it. The pool is started only when
		// isAlive reports false, so repeated shares reuse a running pool.
		task.setShareContent(content);
		if (pool != null)
		{
			pool.addTask(task);
			if (!pool.isAlive())
			{
				pool.start();
			}
		}
	}
    
    /**
     * 获取腾讯微博授权状态
     */
    public static boolean isTencentAuthorized(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
    	return sp.getBoolean("tencent_authorize_status", false);
    }
    
    public static String getTencentAccount(Context context)
    {
    	SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
    	return sp.getString("tencentweibo_account", null);
    }
    
    /**
     * Works like setTencentAuthorized, but stores the Sina user id from ShareInvoker, leaving the
     * old id when that id is null or the flag is cleared.
     */
    public static void setSinaAuthorized(Context context, boolean isAuthorized)
    {
    	SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("sinaweibo_authorize_status", isAuthorized);
		if (isAuthorized)
		{
			ShareInvoker invoker = new ShareInvoker(context);
			String uid = invoker.getSinaUserId();
			if (uid != null)
			{
				editor.putString("sinaweibo_account", uid);
			}
		}
		editor.commit();
    }
    
    /**
     * 解析新浪好友数据
     */
    void parseSinaResponse(String resp)
    {
    	// Every page overwrites total_number, which drives SinaFriendsTask's stop condition; each
    	// page's friends are appended.
    	sinaFriends.totalNumberText = JsonParser.getJsonString(resp, "total_number");
    	List lstFriends = JsonParser.parseUserList(resp);
        if (lstFriends != null)
        {
        	sinaFriends.addFriends(lstFriends);
        }
    }
    
    public static boolean isTencentLoggedIn(Context context)
	{
		boolean isLoggedIn = false;
		// Logged in requires all of these: the stored flag, a stored account id, and a current app
		// account whose isRingAvailable is true. The id must also match either the profile's
		// accountId when isTencentBound is true, or the Tencent binding's account. Both sides are
		// trimmed and compared ignoring case, so " AbC" matches "abc".
		if (isTencentAuthorized(context))
		{
			String account = getTencentAccount(context);
			if (account != null)
			{
				AppConfig config = AccountSession.getInstance().getAccount();
				if (config != null && config.isRingAvailable())
				{
					UserProfile profile = config.getExtra();
					if (profile.isTencentBound() && profile.accountId.trim().equalsIgnoreCase(account.trim()))
					{
						isLoggedIn = true;
					}
					else
					{
						BindInfo binding = profile.getTencentBinding();
						if (binding != null && binding.account.trim().equalsIgnoreCase(account.trim()))
						{
							isLoggedIn = true;
						}
					}
				}
			}
		}
		return isLoggedIn;
	}

	public static boolean isSinaAuthorized(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
		return sp.getBoolean("sinaweibo_authorize_status", false);
	}
	
	public static String getSinaAccount(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("authorize_status.xml", Context.MODE_PRIVATE);
		return sp.getString("sinaweibo_account", null);
	}
	
	public static boolean isSinaLoggedIn(Context context)
	{
		boolean isLoggedIn = false;
		// Applies the same rules as isTencentLoggedIn, using the Sina flag, the Sina id,
		// isSinaBound and the Sina binding.
		if (isSinaAuthorized(context))
		{
			String account = getSinaAccount(context);
			if (account != null)
			{
				AppConfig config = AccountSession.getInstance().getAccount();
				if (config != null && config.isRingAvailable())
				{
					UserProfile profile = config.getExtra();
					if (profile.isSinaBound() && profile.accountId.trim().equalsIgnoreCase(account.trim()))
					{
						isLoggedIn = true;
					}
					else
					{
						BindInfo binding = profile.getSinaBinding();
						if (binding != null && binding.account.trim().equalsIgnoreCase(account.trim()))
						{
							isLoggedIn = true;
						}
					}
				}
			}
		}
		return isLoggedIn;
	}
	
	public void loadTencentFriends(Context context, int from, int pageSize, FriendsLoadListener listener)
	{
		if (listener != null)
		{
			listener.onLoadStart();
		}
		// onLoadStart fires on the caller's thread before the worker starts; no shared flag is
		// reset, because TencentFriendsTask tracks its first page locally.
		new Thread(new TencentFriendsTask(this, context, listener, from, pageSize)).start();
	}
	
	public FriendListData getTencentFriends()
	{
		return tencentFriends;
	}
	
	public void loadSinaFriends(Context context, int from, int pageSize, FriendsLoadListener listener)
	{
		if (listener != null)
		{
			listener.onLoadStart();
		}
		// This must be set before the thread starts, since the task's loop reads it to send at
		// least the first request.
		loadingFirstPage = true;
		new Thread(new SinaFriendsTask(this, context, listener, from, pageSize)).start();
	}
	
	public void shareToSinaWeibo(Context context, String content)
	{
		if (isSinaLoggedIn(context))
		{
			if (taskPool == null)
			{
				taskPool = new ShareQueueTaskPool();
			}
			ShareToSinaweiboTask task = new ShareToSinaweiboTask(context);
			enqueueShare(taskPool, task, content);
		}
	}
	
	public void shareToSinaWeiboWithListener(Context context, String content, ShareTask.ShareContentListener listener)
	{
		if (isSinaLoggedIn(context))
		{
			if (taskPool == null)
			{
				taskPool = new ShareQueueTaskPool();
			}
			ShareToSinaweiboTask task = new ShareToSinaweiboTask(context);
			task.setShareContentListener(listener);
			enqueueShare(taskPool, task, content);
		}
	}
	
	public void clearTencentFriends()
	{
		if (tencentFriends != null)
		{
			// Only the friend list is emptied in place; hasNext, currentPage and totalNumberText
			// keep their last values until the next response overwrites them.
			List lstFriends = tencentFriends.friendList.getFriends();
			lstFriends.clear();
		}
	}
	
	public FriendListData getSinaFriends()
	{
		return sinaFriends;
	}
	
	public void clearSinaFriends()
	{
		if (sinaFriends != null)
		{
			// Empties the Sina list in place the same way; a stale totalNumberText is replaced by
			// the first new page.
			List lstFriends = sinaFriends.friendList.getFriends();
			lstFriends.clear();
		}
	}

	@Override
	public void onGetUserNameStart(String shareName) {
	}

	@Override
	public void onGetUserNameSuccess(ShareAccountInfo acctInfo, String shareName) {
		// Fills in a missing avatar only. The current account must be ring-available with a null
		// or blank avatarUrl, the profile must have a binding, and the share account must supply a
		// non-blank head image URL. "/100" is appended, so "abc" becomes "abc/100"; the config is
		// then saved and a "getuserinfo_success" broadcast is sent.
		if (acctInfo != null)
		{
			AppConfig account = AccountSession.getInstance().getAccount();
			if (account != null && account.isRingAvailable())
			{
				UserProfile profile = account.getExtra();
				if (profile.avatarUrl == null || "".equals(profile.avatarUrl.trim()))
				{
					if (profile.hasBinding())
					{
						String head = acctInfo.getHeadImageUrl();
						if (head != null && !"".equals(head.trim()))
						{
							profile.avatarUrl = head + "/100";
							// A failed save is only printed; the broadcast below still goes out.
							try
							{
								AppConfig.saveConfig(context, account);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							Intent intent = new Intent("getuserinfo_success");
							context.sendBroadcast(intent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onGetUserNameFailed(String shareName) {
		
	}
}
