/*
 * Binds PlayerService for MenuActivity. On connect, the binder's service is stored through the
 * static MenuActivity.setPlayerService, and on disconnect it is cleared to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.player.PlayerService;
import com.iflytek.ui.MenuActivity;

public class MenuServiceConnection implements ServiceConnection {

    final MenuActivity activity;

    public MenuServiceConnection(MenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected (ComponentName name, IBinder service) {
        // The cast throws ClassCastException if the binder is not a PlayerBinder.
        MenuActivity.setPlayerService (((PlayerBinder) service).getService ());
    }

    @Override
    public void onServiceDisconnected (ComponentName name) {
        MenuActivity.setPlayerService ((PlayerService) null);
    }
}
