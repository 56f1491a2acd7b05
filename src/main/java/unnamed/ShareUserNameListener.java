/*
 * Bridges ShareInvoker's user-name lookup to the entity: start shows a cancelable loading dialog
 * tagged with request 10. Failure and success hand off to AuthFailedRunnable and
 * ShareAccountBindRunnable on the activity's UI thread, and both read the entity through this
 * listener.
 */
package unnamed;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareInvoker;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ShareUserNameListener implements ShareInvoker.GetUserNameListener {
	final BaseBLIViewEntity entity;

	
	public ShareUserNameListener(BaseBLIViewEntity entity2,
			EntityRefreshListener entityRefreshListener) {
		this(entity2);
	}


	private ShareUserNameListener(BaseBLIViewEntity entity2) {
		this.entity = entity2;
	}


	@Override
	public void onGetUserNameFailed(String name) {
		entity.activity.runOnUiThread(new AuthFailedRunnable(this));
	}

	@Override
	public void onGetUserNameStart(String name) {
		entity.showLoading(30000, true, 10);
	}

	@Override
	public void onGetUserNameSuccess(ShareAccountInfo info, String name) {
		entity.activity.runOnUiThread(new ShareAccountBindRunnable(this, info, name));
	}

}
