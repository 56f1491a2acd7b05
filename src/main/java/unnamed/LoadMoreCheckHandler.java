package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its code, triggers a load-more check on the handler's thread.
 */
class LoadMoreCheckHandler extends Handler
{
	final LoadMoreScrollListener	onLoadMore;

	LoadMoreCheckHandler(LoadMoreScrollListener loadMore)
	{
		this.onLoadMore = loadMore;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		onLoadMore.checkLoadMore();
	}
}
