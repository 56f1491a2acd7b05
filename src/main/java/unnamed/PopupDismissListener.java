/*
 * Click listener that closes the popup window it was built with; ColorRingTipHelper puts it on the
 * tip image so that tapping the tip dismisses it.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener{
    final PopupWindow popup;

    PopupDismissListener(PopupWindow popupWindow){
         this.popup = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popup != null) {
             popup.dismiss();
        }
    }
}
