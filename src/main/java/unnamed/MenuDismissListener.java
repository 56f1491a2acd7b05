/*
 * Dialog dismiss listener with an empty handler, so dismissing the dialog starts no further work
 * in MenuActivity.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.MenuActivity;

/**
 * DialogInterface.OnDismissListener that does nothing
 * @ClassName: MenuDismissListener
 */
public class MenuDismissListener implements DialogInterface.OnDismissListener {

    final MenuActivity activity;

    public MenuDismissListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss (DialogInterface dialog) {

    }
}
