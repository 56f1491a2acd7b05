/*
 * Runs PcmPlayer's completion on the handler's thread when a message with code 0 arrives, the code
 * that PcmPlayer sends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PcmPlayerHandler extends Handler {
    final PcmPlayer owner;

    PcmPlayerHandler(PcmPlayer owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) // Completion message
            owner.notifyComplete();
    }
}
