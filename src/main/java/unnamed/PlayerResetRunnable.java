/*
 * Runnable that drops the activity's PCM source, then resets its player and refreshes the play
 * views, in that order.
 */
package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.create.CreateWorkPlayerEventReceiver;

public class PlayerResetRunnable implements Runnable {

	final CreateWorkPlayerEventReceiver receiver;

	public PlayerResetRunnable(CreateWorkPlayerEventReceiver oReceiver) {
		super();

		receiver = oReceiver;
	}

	/**
	 * 清空播放源并重置播放状态。
	 */
	@Override
	public void run() {
		// The cast gives null the MultiFilePcmSource type that this setter call takes.
		CreateWorkActivity.setPcmSource(receiver.activity, (MultiFilePcmSource) null);
		CreateWorkActivity.resetPlayer(receiver.activity);
		CreateWorkActivity.refreshPlayViews(receiver.activity);
	}
}
