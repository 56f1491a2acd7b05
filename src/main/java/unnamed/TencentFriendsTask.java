/*
 * Runs on a thread started by SocialShareManager.loadTencentFriends and pages through the
 * signed-in Tencent user's mutual friends. Each response is parsed into the manager's
 * tencentFriends. The first page decides between onLoadData and onLoadEmpty, and the loop
 * continues while the stored hasnext text is "0". finishLoading then reports finish and re-marks
 * the cached dynamic list. If stored authorization fails to load, only onLoadError is reported.
 */
package unnamed;

import android.content.Context;

import com.iflytek.share.tencent.TencentWeibo;
import com.tencent.weibo.api.FriendsAPI;

class TencentFriendsTask implements Runnable
{
	final SocialShareManager owner;
	final Context context;
	final FriendsLoadListener callback;
	final int startIndex;
	final int pageSize;

	TencentFriendsTask(SocialShareManager manager, Context context,
			FriendsLoadListener listener, int startIndex, int pageSize)
	{
		this.owner = manager;
		this.context = context;
		this.callback = listener;
		this.startIndex = startIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void run()
	{
		TencentWeibo weibo = new TencentWeibo();
		if (!weibo.loadStorage(context))
		{
			// 取回存储授权信息出错，加载出错
			if (callback != null)
			{
				callback.onLoadError();
			}
		}
		else
		{
			// isFirstTime forces one request even when hasNext still holds a value from an earlier
			// load, and tells the catch block whether the first page got through.
			boolean isFirstTime = true;
			// Stops finishLoading from running a second time when the exception is thrown by
			// finishLoading or its listener.
			boolean pagesDone = false;
			int from = startIndex;
			FriendsAPI friendsAPI = new FriendsAPI("2.a", context);
			try
			{
				while (isFirstTime || "0".equals(owner.tencentFriends.hasNext))
				{
					String str_reqnum = String.valueOf(pageSize);
					// The page count becomes an item offset: with pageSize 20, from 0 gives "0", 1
					// gives "20" and 2 gives "40".
					String str_startindex = (from > 0) ? (String
							.valueOf(pageSize * from)) : "0";
					String str_mode = "0";
					String resp = friendsAPI.mutuallist_s(
							weibo.getTencentWeiboUserInfo().getOAuth(),
							"json", str_reqnum, str_startindex, str_mode,
							null, weibo
									.getTencentWeiboUserInfo().getOAuth()
									.getOpenid());
					from++;
					owner.parseTencentResponse(resp);

					// 获取第一页则提示获取到数据或空
					if (isFirstTime)
					{
						if (owner.tencentFriends.getFriendCount() > 0)
						{
							if (callback != null)
							{
								callback.onLoadData();
							}
						}
						else
						{
							// 没有获取到数据
							if (callback != null)
							{
								callback.onLoadEmpty();
							}
						}
					}
					isFirstTime = false;
				}
				pagesDone = true;
				finishLoading();
			}
			catch (Exception e)
			{
				// A failure on the first page is reported as empty, not as an error. A failure on
				// a later page ends the loop and finishes with the friends loaded so far.
				if (isFirstTime)
				{
					if (callback != null)
					{
						callback.onLoadEmpty();
					}
				}
				else if (!pagesDone)
				{
					finishLoading();
				}
			}
		}
	}

	private void finishLoading()
	{
		if (callback != null)
		{
			callback.onLoadFinish();
		}
		// 给获取到的好友打标记
		DymListResponse resp = DynamicPage.listCache
				.get("dymtype_all");
		if (resp != null)
		{
			DynamicPage.applyMarks(resp);
		}
	}
}
