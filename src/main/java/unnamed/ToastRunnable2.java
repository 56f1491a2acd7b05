/*
 * Shows the given message as a short toast using the entity's context; being a Runnable, it can be
 * posted to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class ToastRunnable2 implements Runnable {
	final BaseBLIViewEntity entity;
	final String message;

	public ToastRunnable2(BaseBLIViewEntity entity2, String string) {
		this.entity = entity2;
		this.message = string;
	}

	@Override
	public void run() {
		Toast.makeText(entity.context, message, Toast.LENGTH_SHORT).show();
	}
}
