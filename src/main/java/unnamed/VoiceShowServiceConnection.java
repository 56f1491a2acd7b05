/*
 * Stores the player service in VoiceShowFrameworkActivityGroup's static player-service slot when
 * the connection is made, and sets it to null when the connection is lost.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;

/**
 * ServiceConnection wrapper for VoiceShowFrameworkActivityGroup.
 */
public class VoiceShowServiceConnection implements ServiceConnection {
    /**
     * Held but not used, since both callbacks go through the static setter.
     */
    final VoiceShowFrameworkActivityGroup activity;

    public VoiceShowServiceConnection(VoiceShowFrameworkActivityGroup owner) {
        this.activity = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a PlayerBinder, as the cast requires.
        VoiceShowFrameworkActivityGroup.setPlayerService(((PlayerBinder) service).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so later code sees that no player service is available.
        VoiceShowFrameworkActivityGroup.setPlayerService((PlayerService) null);
    }
}
