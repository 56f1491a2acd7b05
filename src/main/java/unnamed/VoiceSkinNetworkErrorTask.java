/*
 * Posted after a skin request fails: it hides the fragment's loading view, then shows a short
 * retry-later toast.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class VoiceSkinNetworkErrorTask implements Runnable {
	final VoiceSkinFragment fragment;

	VoiceSkinNetworkErrorTask(VoiceSkinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.dismissLoading();
		Toast.makeText(fragment.context, R.string.network_exception_retry_later,
				Toast.LENGTH_SHORT).show();
	}
}
