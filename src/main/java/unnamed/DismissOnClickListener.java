/*
 * Click listener that dismisses the SpecialRingOkDialog it was built with, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final SpecialRingOkDialog dialog;

    DismissOnClickListener(SpecialRingOkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
