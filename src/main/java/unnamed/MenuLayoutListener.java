/*
 * Computes a vertical offset below the menu's title layout after a layout pass. It stores the same
 * value in two places: the activity, through setPendingId, and ToastHelper's toast Y offset. The
 * listener removes itself once the title layout exists, so the work runs once.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.iflytek.ui.MenuActivity;

/**
 * Records the title layout's bottom offset once it is laid out
 * @ClassName: MenuLayoutListener
 */
public class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MenuActivity activity;

    public MenuLayoutListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout () {
        int[] location = new int[2];
        // While getTitleLayout returns null, the listener stays registered and runs again on the
        // next layout pass.
        if (MenuActivity.getTitleLayout (activity) != null) {
            MenuActivity.getTitleLayout (activity).getViewTreeObserver ()
                    .removeGlobalOnLayoutListener (this);
            // location[1] receives the view's top y in the window. On the matched device models
            // the offset is that y plus the height, e.g. 50 + 96 = 146. Elsewhere it is the height
            // alone, 96.
            MenuActivity.getTitleLayout (activity).getLocationInWindow (location);
            String model = Build.MODEL;
            if (model.contains ("K-Touch") && !"K-Touch U86".equals (model)) {
                MenuActivity.setPendingId (activity,
                        location[1] + MenuActivity.getTitleLayout (activity).getHeight ());
                ToastHelper.setToastYOffset (location[1]
                        + MenuActivity.getTitleLayout (activity).getHeight ());
            }
            else {
                MenuActivity.setPendingId (activity,
                        (MenuActivity.getTitleLayout (activity).getHeight ()));
                ToastHelper.setToastYOffset (MenuActivity.getTitleLayout (activity).getHeight ());
            }
        }
    }
}
