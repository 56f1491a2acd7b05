package unnamed;

import com.iflytek.ui.MoreTabActivity;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * Shows and dismisses the progress dialog of the activity group
 * @ClassName: MoreTabSkinCallback
 */
public class MoreTabSkinCallback implements UpdateCallback {

    final MoreTabActivity activity;

    public MoreTabSkinCallback(MoreTabActivity activity) {
        this.activity = activity;
    }

    /**
     * Completion shows the group's progress dialog with type 0. The host must be a
     * VoiceShowFrameworkActivityGroup.
     */
    @Override
    public void onCompleted () {
        ((VoiceShowFrameworkActivityGroup) activity.getHostActivity ()).showProgressDialog (0, activity, activity);
    }

    /**
     * Start dismisses the group's progress dialog.
     */
    @Override
    public void onStarted () {
        ((VoiceShowFrameworkActivityGroup) activity.getHostActivity ()).dismissProgress ();
    }
}
