/*
 * Handler that turns a message whose what is 0 into a timeout call on its owning dialog, and
 * ignores every other what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// Message 0 notifies the owner of a timeout
class DelayedHandler extends Handler {

    final TimeoutProgressDialog owner;

    DelayedHandler(TimeoutProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.notifyTimeout ();
            break;
        }
    }
}
