package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * The exit dialog's "hide" button: the app keeps running and goes to the background.
 */
public class HideOnClickListener implements DialogInterface.OnClickListener {
    final VoiceShowFrameworkActivityGroup activity;

    public HideOnClickListener(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.moveTaskToBack(true);
    }
}
