/*
 * Runs on the fragment's handler after a skin list request. It clears the loading-more flag so
 * paging can resume and hides the loading indicator. It then merges a successful result or toasts
 * the return code.
 */
package unnamed;

import android.widget.Toast;

class ListResponseTask implements Runnable {
	final VoiceSkinFragment fragment;
	final ApiResult response;

	ListResponseTask(VoiceSkinFragment fragment, ApiResult response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public void run() {
		fragment.loadingMore = false;
		fragment.dismissLoading();
		if (response.isSuccess()) {
			fragment.handleSkinResponse(response);
		} else {
			Toast
					.makeText(fragment.context, response.getReturnCode(),
							Toast.LENGTH_SHORT).show();
		}
	}
}
