/*
 * HTTP callback for the voice show group. Completion is forwarded to the UI thread as a
 * VoiceShowCompletedRunnable. An error instead removes the queued cancel message 0 and clears the
 * pending request directly on the calling thread, without showing anything to the user.
 */
package unnamed;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * 请求回调监听
 * 
 */
public class VoiceShowHttpListener implements HttpRequestListener {
	final VoiceShowFrameworkActivityGroup group;

	public VoiceShowHttpListener(VoiceShowFrameworkActivityGroup group) {
		this.group = group;
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int requestCode) {
		group.runOnUiThread(new VoiceShowCompletedRunnable(this, result));
	}

	@Override
	public void onHttpRequestError(int requestCode, int responseCode, String resultDesc) {
		VoiceShowFrameworkActivityGroup.getHandler(group).removeMessages(0);
		VoiceShowFrameworkActivityGroup.setPendingRequest(group, null);
	}

}
