/*
 * Receives each Sina friends page for SinaFriendsTask. A response is parsed into the manager's
 * shared list. Only while the first page is pending is the listener told whether data arrived, and
 * errors on that page count as empty. Every outcome clears loadingFirstPage, which the task's loop
 * reads when deciding whether to request more.
 */
package unnamed;

import com.iflytek.share.sina.AsyncWeiboRunner;
import com.iflytek.share.sina.WeiboException;

import java.io.IOException;

class SinaFriendsCallback implements AsyncWeiboRunner.RequestListener
{
	final SinaFriendsTask owner;

	SinaFriendsCallback(SinaFriendsTask task)
	{
		this.owner = task;
	}

	@Override
	public void onComplete(String resp)
	{
		owner.owner.parseSinaResponse(resp);
		// Parsing comes first, so the count checked here already includes this page's friends.
		if (owner.owner.loadingFirstPage)
		{
			if (owner.owner.sinaFriends.getFriendCount() > 0)
			{
				if (owner.callback != null)
				{
					owner.callback.onLoadData();
				}
			}
			else
			{
				// 没有获取到数据
				if (owner.callback != null)
				{
					owner.callback.onLoadEmpty();
				}
			}
		}
		owner.owner.loadingFirstPage = false;
	}

	@Override
	public void onError(WeiboException e)
	{
		// 获取数据异常
		if (owner.owner.loadingFirstPage)
		{
			if (owner.callback != null)
			{
				owner.callback.onLoadEmpty();
			}
		}
		owner.owner.loadingFirstPage = false;
	}

	@Override
	public void onIOException(IOException e)
	{
		// IO出错
		if (owner.owner.loadingFirstPage)
		{
			if (owner.callback != null)
			{
				owner.callback.onLoadEmpty();
			}
		}
		owner.owner.loadingFirstPage = false;
	}
}
