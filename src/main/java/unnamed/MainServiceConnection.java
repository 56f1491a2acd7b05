/*
 * Binds PlayerService for MainActivity. On connect, the binder's service is stored through the
 * static MainActivity.setPlayerService, and on disconnect that stored reference is set to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.ui.MainActivity;

/**
 * ServiceConnection for connecting to PlayerService
 * @ClassName: MainServiceConnection
 */
public class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected (ComponentName name, IBinder service) {
        // The cast throws ClassCastException if the bound service returns a binder that is not a
        // PlayerBinder.
        MainActivity.setPlayerService (((PlayerBinder) service).getService ());
    }

    @Override
    public void onServiceDisconnected (ComponentName name) {
        // Code that reads the stored service must handle null after a disconnect.
        MainActivity.setPlayerService (null);
    }
}
