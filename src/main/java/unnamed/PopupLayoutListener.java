/*
 * Waits for the popup's color-ring row to be laid out and then removes itself, so it runs only
 * once. If an anchor view is set, it asks ColorRingTipHelper to show its tip over that row.
 */
package unnamed;

import android.view.ViewTreeObserver;

class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SetMyWorkPopup popup;

    PopupLayoutListener(SetMyWorkPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        if (this.popup.setColorRingLayout != null) {
            this.popup.setColorRingLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            if (this.popup.anchorView != null) {
                ColorRingTipHelper.showColorRingTipOnce(this.popup.context, this.popup.setColorRingLayout, this.popup.anchorView);
            }
        }
    }
}
