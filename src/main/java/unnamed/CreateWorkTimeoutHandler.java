package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.ui.create.CreateWorkActivity;

import java.lang.ref.WeakReference;

/**
 * 处理来自主界面的消息。<br>
 * Holds the activity through a weak reference.
 */
public class CreateWorkTimeoutHandler extends Handler {

	WeakReference activityRef;

	/**
	 * 构造方法
	 * @param oActivity
	 */
	public CreateWorkTimeoutHandler(CreateWorkActivity oActivity){
		super();
		// The weak reference lets the activity be collected even while messages for it are still
		// queued.
		activityRef = new WeakReference(oActivity);
	}

	@Override
	public void handleMessage(Message msg) {

		CreateWorkActivity activity = (CreateWorkActivity) activityRef.get();
		if (activity == null) {
			return;
		}
		// Every message is handled the same way, whatever its what field, as a network timeout.
		activity.runOnUiThread(new TimeoutRunnable(this, activity));
	}
}
