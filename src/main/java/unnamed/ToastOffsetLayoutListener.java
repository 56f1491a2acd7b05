package unnamed;

import android.os.Build;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * Updates toast y-offset based on vendor-specific layout changes.
 */
public class ToastOffsetLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final VoiceShowFrameworkActivityGroup activity;

    public ToastOffsetLayoutListener(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onGlobalLayout() {
        int[] screenlocation = new int[2];
        // Nothing happens until a content view exists, and the listener stays registered for later
        // layouts until then.
        if (VoiceShowFrameworkActivityGroup.getContentView(activity) != null) {
            // Removed on the first layout that has a content view, so the offset is computed only
            // once.
            VoiceShowFrameworkActivityGroup.getContentView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // getLocationInWindow fills [x, y], so index 1 is the view's top edge.
            VoiceShowFrameworkActivityGroup.getContentView(activity).getLocationInWindow(screenlocation);
            String musType = Build.MODEL;
            if (musType.contains("K-Touch") && !"K-Touch U86".equals(musType)) {
                ToastHelper.setToastYOffset(screenlocation[1] + VoiceShowFrameworkActivityGroup.getContentView(activity).getHeight());
                ToastHelper.setToastYOffset(VoiceShowFrameworkActivityGroup.getContentView(activity).getHeight());
            } else {
                ToastHelper.setToastYOffset(VoiceShowFrameworkActivityGroup.getContentView(activity).getHeight());
            }
        }
    }
}
