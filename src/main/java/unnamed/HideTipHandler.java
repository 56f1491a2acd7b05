/*
 * Handler that hides the owner's tip view on any message it receives. FloatingTipView posts a
 * delayed message 0 to trigger it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideTipHandler extends Handler {
    final FloatingTipView owner;

    HideTipHandler(FloatingTipView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.owner.tipView != null) {
            this.owner.tipView.setVisibility(View.INVISIBLE);
        }
    }
}
