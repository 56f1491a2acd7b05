/*
 * Handler whose message 0 cancels the activity group's current request. The HTTP listener removes
 * that message when a response or error arrives first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * voiceshow回调
 * 
 */
public class VoiceShowHandler extends Handler {

	final VoiceShowFrameworkActivityGroup group;

	public VoiceShowHandler(VoiceShowFrameworkActivityGroup group) {
		this.group = group;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			group.cancelRequest();
			break;
		default:
			break;
		}
	}
}
