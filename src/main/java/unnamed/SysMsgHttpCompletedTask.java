package unnamed;

import android.widget.Toast;

/**
 * Applies a finished request on the UI thread.
 */
class SysMsgHttpCompletedTask implements Runnable{
	SysMsgHttpCompletedTask(final SysMsgFragment fragment,final ApiResult response,final int type){
		owner=fragment;
		this.response=response;
		this.requestType=type;
	}
	@Override
	public void run() {
		if(this.response.isSuccess()) {
			if(this.requestType == 138) {
				owner.dismissLoading();
				owner.openUserMainPage((MainPageResponse)this.response);
			} else {
				// Any type other than 138 is treated as a SysMsgResult. Load-more (-1) merges into
				// the model; other types replace it.
				owner.updateData((SysMsgResult)this.response, this.requestType != -1);
			}
		} else {
			if(this.requestType == 138) {
				owner.dismissLoading();
			}
			// On failure the server's return code becomes the toast text.
			Toast.makeText(owner.context, response.getReturnCode(), Toast.LENGTH_LONG).show();
		}

		switch(this.requestType) {
			case -1:
				if (owner.listView != null) {
					owner.listView.hideLoadMore();
				}
				break;
			// Types 138 and refresh both end the pull indicator here.
			default:
				if (owner.listView != null) {
					owner.listView.onRefreshComplete();
				}
				break;
		}
	}
	final SysMsgFragment owner;
	final ApiResult response;
	final int requestType;
}
