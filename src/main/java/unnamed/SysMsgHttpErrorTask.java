package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Ends the indicator matching the failed request, then shows the retry message.
 */
class SysMsgHttpErrorTask implements Runnable{

	SysMsgHttpErrorTask(final SysMsgFragment fragment,final int type){
		owner=fragment;
		requestType=type;
	}
	@Override
	public void run() {
		switch(requestType) {
			case -1:
				if (owner.listView != null) {
					owner.listView.hideLoadMore();
				}
				break;
			// Every type except load-more, 138 included, ends the pull refresh.
			default:
				if (owner.listView != null) {
					owner.listView.onRefreshComplete();
				}
				break;
		}
		Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();       
	}
	final SysMsgFragment owner;
	final int requestType;
}
