package unnamed;

import android.widget.Toast;

/**
 * Applies a finished request on the handler. 142 is refresh, -1 is load more, and 134 or 144
 * removes the unliked entry.
 */
final class UserLikeHttpCompletedTask implements Runnable {

	final UserLikeViewEntity owner;
	final ApiResult response;
	final int requestType;

	UserLikeHttpCompletedTask(UserLikeViewEntity owner,
					   ApiResult response, int requestType) {

		this.owner = owner;
		this.response = response;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		owner.cancelTimeouts();
		if (response.isSuccess()) {
			switch (requestType) {
				case 142:
					owner.onRefreshSuccess((UserActivityResult) response);
					break;
				case -1:
					owner.onLoadMoreSuccess((UserActivityResult) response);
					break;
				case 134:
				case 144:
					owner.removeItem();
					break;
			}
		} else {
			// On failure, refresh ends the pull indicator and toasts, load-more hides the footer
			// silently, and other types close the dialog and toast.
			switch (requestType) {
				case 142:
					if (owner.listView != null) {
						owner.listView.onRefreshComplete();
					}
					ToastHelper
							.makeToast(owner.context, response.getReturnCode(),
									Toast.LENGTH_LONG).show();
					break;
				case -1:
					owner.cancelLoadMore();
					break;
				default:
					owner.dismissLoading();
					Toast.makeText(owner.context, response.getReturnCode(),
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	}
}
