/*
 * Delivers each delayed timeout message to the owner's onTimeout, with a null dialog and the
 * message's what as identifier.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class TimeoutHandler extends Handler {
	final BaseViewEntity owner;

	public TimeoutHandler(BaseViewEntity owner) {
        this.owner = owner;
	}

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.onTimeout(null, msg.what);
	}
}
