/*
 * Runs on the UI thread after a request completes. It removes the queued cancel message 0 and
 * clears the pending request before applying a successful result to the tab list, so that message
 * cannot cancel the finished request.
 */
package unnamed;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * 完成
 * 
 */
class VoiceShowCompletedRunnable implements Runnable {
	final VoiceShowHttpListener owner;
	final ApiResult result;

	VoiceShowCompletedRunnable(VoiceShowHttpListener owner, ApiResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		VoiceShowFrameworkActivityGroup.getHandler(owner.group).removeMessages(0);
		VoiceShowFrameworkActivityGroup.setPendingRequest(owner.group, null);
		if (result != null && result.isSuccess()) {
			VoiceShowFrameworkActivityGroup.applyTabListFor(owner.group, (ScriptPage) result);
		}
	}
}
