/*
 * Runs on the handler after a like-list request fails: it clears timeouts, ends load-more or
 * closes loading depending on the request type, then shows a retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Handles a failed request on the handler. errorCode carries the request type, not a network
 * status.
 */
final class UserLikeHttpErrorTask implements Runnable {

	final UserLikeViewEntity owner;
	final int errorCode;

	UserLikeHttpErrorTask(UserLikeViewEntity owner, int errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// First the timeout for this request type, then any that remain.
		owner.cancelTimeout(this.errorCode);
		owner.cancelTimeouts();
		switch (errorCode) {
		// A failed refresh only toasts here; unlike the failure path in UserLikeHttpCompletedTask,
		// it does not end the pull indicator.
		case 142:
			ToastHelper
					.makeToast(owner.context, R.string.network_exception_retry_later,
							Toast.LENGTH_LONG).show();
			// 不继续执行 -1 的处理
			break;
		case -1:
			owner.cancelLoadMore();
			Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
					.show();
			break;
		case 134:
		case 144:
			owner.dismissLoading();
			Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
					.show();
			break;
		// Unknown types still get the toast.
		default:
			Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
