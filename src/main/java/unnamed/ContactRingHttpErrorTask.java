package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * An error on type 141 still continues the chain with no result. Every other type stops loading
 * and shows a network toast.
 */
class ContactRingHttpErrorTask implements Runnable {
	final int errorCode;
	final ContactRingView view;

	ContactRingHttpErrorTask(ContactRingView view, int i) {
		this.view = view;
		errorCode = i;
	}

	@Override
	public void run() {
		if (errorCode == 141)
			view.onMakeRingLoaded(null);
		else {
			view.dismissLoading();
			Toast.makeText(
					view.context,
					R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
		}
	}
}
