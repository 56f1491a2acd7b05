/*
 * Handler that toasts a text message: only what code 0 is acted on, and every other code is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

public class StringMessageHandler extends Handler {

    public StringMessageHandler(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The message's obj must be a String, or this cast throws ClassCastException.
                String text = (String) message.obj;
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    final FineRingActivity activity;
}
