/*
 * Waits for a layout pass in which the tip anchor view exists, then unregisters itself and shows
 * the color-ring tip once, anchored on that view.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.iflytek.ui.finering.FineRingActivity;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public void onGlobalLayout() {
        if (FineRingActivity.getTipAnchorView(activity) != null) {
            // Removing the listener before showing the tip stops later layouts from repeating it;
            // while the anchor is null the listener stays registered and tries again on the next
            // layout.
            FineRingActivity.getTipAnchorView(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ColorRingTipHelper.showColorRingTipOnce(activity, FineRingActivity.getTipAnchorView(activity), FineRingActivity.getTipAnchorView(activity));
        }
    }

    final FineRingActivity activity;

    public LayoutListener(FineRingActivity finerings) {
        super();
        activity = finerings;
    }
}
