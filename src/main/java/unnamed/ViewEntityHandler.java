/*
 * Message 0 passes its string payload to the owner's postComment; any other message code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ViewEntityHandler extends Handler {
    final BaseViewEntity owner;

	ViewEntityHandler(BaseViewEntity owner) {
        this.owner = owner;
	}

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				String text = (String) msg.obj;
                owner.postComment(text);
				break;
            default:
		}
	}
}
