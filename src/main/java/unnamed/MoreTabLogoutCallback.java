/*
 * Confirm-dialog callback. On confirm it removes the ring business info from the session account,
 * saves the config, and switches the host group to its newest tab. Cancel does nothing.
 */
package unnamed;

import com.iflytek.ui.MoreTabActivity;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

import java.io.IOException;

/**
 * Clears the saved ring business info and shows the newest tab
 * @ClassName: MoreTabLogoutCallback
 */
public class MoreTabLogoutCallback implements ConfirmDialogCallback {

    final MoreTabActivity activity;

    public MoreTabLogoutCallback(MoreTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm () {

        AppConfig config = AccountSession.getInstance ().getAccount ();
        config.setUserBusiness ((UserRingProfile) null);
        // A failed save only prints the stack trace. The in-memory account is already cleared, and
        // the tab switch still happens.
        try {
            AppConfig.saveConfig (activity.getHostActivity (), config);
        }
        catch (IOException e) {
            e.printStackTrace ();
        }
        ((VoiceShowFrameworkActivityGroup) activity.getHostActivity ()).showNewestTab ();
    }

    @Override
    public void onCancel () {

    }
}
