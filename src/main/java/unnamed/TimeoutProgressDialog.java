package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.iflytek.shring.R;

public class TimeoutProgressDialog extends Dialog {

    private DialogTimeoutListener listener = null;
    /**
     * Milliseconds; 0 means the 30000 default at show, and a negative value means no timeout.
     */
    private int timeout = -1;
    private int tag;
    private Handler timeoutHandler = new DelayedHandler(this);

    public TimeoutProgressDialog(Context context) {
        // Passes 0, so show() applies the 30000 ms default.
        this(context, 0);
    }

    public TimeoutProgressDialog(Context context, int timeout) {
        super(context);
        this.timeout = timeout;
    }

    public static final int getDefaultTimeout() {
        return 30000;
    }

    final void notifyTimeout() {
        // Fires only with a listener set and the dialog showing; it is dismissed before the
        // listener runs.
        if (this.listener != null && this.isShowing()) {
            this.dismiss();
            this.listener.onTimeout(this, this.tag);
        }

    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTimeoutListener(DialogTimeoutListener listener) {
        this.listener = listener;
    }

    public int getTag() {
        return this.tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void cancelTimer() {
        this.timeoutHandler.removeMessages(0);
    }

    @Override
    public void dismiss() {
        // Removes pending message 0 so the timeout cannot fire after dismissal.
        this.timeoutHandler.removeMessages(0);

        // Exceptions from dismissing are caught and ignored.
        try {
            super.dismiss();
        } catch (Exception e) {
            ;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.progress_dialog);
        // Colour 0 makes the window background fully transparent.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show() {
        // 0 is replaced permanently, so later shows also use 30000.
        if (this.timeout == 0) {
            this.timeout = getDefaultTimeout();
        }

        if (this.timeout > 0) {
            // Message 0 is the one dismiss removes.
            this.timeoutHandler.sendEmptyMessageDelayed(0, (long)this.timeout);
        }

        super.show();
    }
}
