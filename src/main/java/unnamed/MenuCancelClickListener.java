/*
 * Dialog click listener with an empty handler, for a button that needs no action of its own. The
 * dialog and which arguments are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.MenuActivity;

/**
 * DialogInterface.OnClickListener that does nothing
 * @ClassName: MenuCancelClickListener
 */
public class MenuCancelClickListener implements DialogInterface.OnClickListener {

    final MenuActivity activity;

    public MenuCancelClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
    }
}
