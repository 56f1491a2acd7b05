package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its code, triggers a load-more check on the handler's thread.
 */
class MessageHandler extends Handler
{
	final LoadMoreListener2	onLoadMore;

	MessageHandler(LoadMoreListener2 loadMore)
	{
		this.onLoadMore = loadMore;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		onLoadMore.checkLoadMore();
	}
}
