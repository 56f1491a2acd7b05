package unnamed;

import com.iflytek.ui.SMSHelperService;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

import java.util.TimerTask;

/**
 * Polls until the account session is logged in, then starts the push info service.
 */
public class PushInfoStartTask extends TimerTask {
    final VoiceShowFrameworkActivityGroup activity;

    public PushInfoStartTask(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        // Runs on every timer tick and does nothing until login has succeeded.
        if (AccountSession.getInstance().isLoggedIn()) {
            SMSHelperService.startPushInfo(activity);
            // Cancels both this task and the activity group's timer, so push info starts only
            // once.
            this.cancel();
            VoiceShowFrameworkActivityGroup.getTimer(activity).cancel();
        }
    }
}
