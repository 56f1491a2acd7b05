package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Network failure for a main-page request, where errorCode is the request type. It repeats
 * ResultHandlerTask's count for 138 and 139 so the shared dialog still closes.
 */
final class MainPageNetworkErrorTask implements Runnable {

	final MainPageViewEntity owner;
	final int errorCode;

	MainPageNetworkErrorTask(MainPageViewEntity owner, int errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (errorCode == 139 || errorCode == 138) {
			owner.requestCount--;
			owner.cancelTimeout(-2);
			Logger.log("XXX",
					(new StringBuilder())
							.append("onHttpRequestCompleted request count = ")
							.append(owner.requestCount).toString());
			if (owner.requestCount <= 0 && !owner.uploading) {
				owner.dismissLoading();
			}

			if (errorCode == 139) {
				if (owner.contentListView != null
						&& owner.contentListView != null) {
					owner.contentListView.onRefreshComplete();
				}
			}
		} else if (errorCode == -1) {
			owner.cancelTimeout(-1);
			if (owner.contentListView != null) {
				owner.contentListView.hideLoadMore();
			}
		}

		Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();

		// These types each have their own loading dialog, closed after the toast.
		if (errorCode == 141 || errorCode == 142 || errorCode == 149
				|| errorCode == 148 || errorCode == -5) {
			owner.dismissLoading();
		}
	}

}
