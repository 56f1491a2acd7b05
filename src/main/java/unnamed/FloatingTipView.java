/*
 * Adds a text tip directly to the window manager as an overlay that takes neither focus nor
 * touches, and starts it invisible. Each showText or setTipVisibility call restarts a one-second
 * timer in HideTipHandler, and the handler hides the tip when the timer fires. The tip therefore
 * stays visible for one second after the last update.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.shring.R;

public class FloatingTipView {
    TextView tipView;
    private WindowManager windowManager;
    private Handler hideHandler = new HideTipHandler(this);

    public FloatingTipView(Context pContext) {
        this.windowManager = (WindowManager) pContext.getSystemService("window");
        this.tipView = (TextView) LayoutInflater.from(pContext).inflate(R.layout.list_position, null);
        this.tipView.setVisibility(View.INVISIBLE);
        // Both -2 sizes are WRAP_CONTENT. The two flags let key focus and touches pass to the
        // window underneath.
        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(
                -2, -2, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        this.windowManager.addView(this.tipView, params);
    }

    public TextView getTipView() {
        return this.tipView;
    }

    public void setTipVisibility(int visibility) {
        if (this.tipView != null) {
            this.tipView.setVisibility(visibility);
        }
        // Removing the pending message 0 first means repeated calls push the hide back instead of
        // stacking timers.
        this.hideHandler.removeMessages(0);
        this.hideHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public void showText(String text) {
        this.hideHandler.removeMessages(0);
        this.hideHandler.sendEmptyMessageDelayed(0, 1000);
        if (this.tipView != null) {
            this.tipView.setText(text);
        }
    }
}
