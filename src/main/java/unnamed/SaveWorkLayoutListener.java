/*
 * Shows the color-ring tip when the save dialog's first layout has completed, anchored on the
 * dialog's color-ring button.
 */
package unnamed;

import android.view.ViewTreeObserver;

class SaveWorkLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SaveWorkDialog saveDialog;
    SaveWorkLayoutListener(SaveWorkDialog dialog) {
        saveDialog = dialog;
        
    }
    @Override
    public void onGlobalLayout() {
        if (saveDialog.colorRingButton != null) {
            // Removing itself first keeps later layout passes from showing the tip again.
            saveDialog.colorRingButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ColorRingTipHelper.showColorRingTipOnce(saveDialog.context, saveDialog.colorRingButton, saveDialog.colorRingButton);
        }
    }

}
