package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Upload failure. Clears upload state and redraws the current avatar when pickType is 1, otherwise
 * the background.
 */
final class MainPageUploadErrorTask implements Runnable {

	final MainPageViewEntity owner;

	MainPageUploadErrorTask(MainPageViewEntity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.uploading = false;
		owner.imageUploader = null;
		if (owner.pickType == 1) {
			owner.displayAvatar(owner.pageUser);
		} else {
			owner.showBackground(owner.pageUser);
		}

		// Closed only when no profile request is still counted.
		if (owner.requestCount <= 0) {
			owner.dismissLoading();
		}

		Toast.makeText(owner.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT)
				.show();
	}

}
