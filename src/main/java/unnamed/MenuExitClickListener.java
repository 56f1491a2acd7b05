/*
 * Dialog click listener that finishes its MenuActivity. The which argument is not checked, so any
 * button wired to it closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.MenuActivity;

/**
 * DialogInterface.OnClickListener that finishes the activity
 * @ClassName: MenuExitClickListener
 */
public class MenuExitClickListener implements DialogInterface.OnClickListener {

    final MenuActivity activity;

    public MenuExitClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        activity.finish ();
    }
}
