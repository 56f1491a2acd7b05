package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.MenuActivity;

/**
 * The exit dialog's "hide" button: the app keeps running and goes to the background.
 */
public class MenuHideClickListener implements DialogInterface.OnClickListener {

    final MenuActivity activity;

    public MenuHideClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (DialogInterface dialog, int which) {
        activity.moveTaskToBack(true);
    }
}
