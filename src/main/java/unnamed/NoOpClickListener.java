/*
 * Dialog button listener that does nothing on click. The activity it holds is stored but never
 * read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * No-op click listener for dialog buttons.
 */
public class NoOpClickListener implements DialogInterface.OnClickListener {
    final VoiceShowFrameworkActivityGroup activity;

    public NoOpClickListener(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
