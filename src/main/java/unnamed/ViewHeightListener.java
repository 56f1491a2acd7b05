/*
 * One-shot layout listener that sets the app's toast vertical offset from the title bar once the
 * title has been laid out.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.iflytek.ui.BasePH20Activity;

public class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BasePH20Activity activity;

    public ViewHeightListener(BasePH20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int[] location = new int[2];
        if (BasePH20Activity.getTitleLayout(this.activity) != null) {
            // Unregisters itself first, so the offset is computed only on the first layout pass
            // that finds the title.
            BasePH20Activity.getTitleLayout(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            BasePH20Activity.getTitleLayout(this.activity).getLocationInWindow(location);
            String deviceModel = Build.MODEL;
            // K-Touch models other than the U86 use the title's window y plus its height; all
            // other devices use the height alone.
            if (!(!deviceModel.contains("K-Touch") || "K-Touch U86".equals(deviceModel))) {
                ToastHelper.setToastYOffset(location[1] + BasePH20Activity.getTitleLayout(this.activity).getHeight());
                return;
            }
            ToastHelper.setToastYOffset(BasePH20Activity.getTitleLayout(this.activity).getHeight());
        }
    }
}
