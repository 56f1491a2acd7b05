/*
 * Singleton CacheSource that adds itself to SyncManager's listeners and removes itself again.
 * release only drops the static reference, so unregister should be called before release to detach
 * the listener.
 */
package unnamed;

import android.content.Context;

public class ListenerRegistrar implements CacheSource {

	public static ListenerRegistrar getInstance() {
		if (instance == null) {
			instance = new ListenerRegistrar();
		}
		return instance;
	}

	public void register(Context context) {
		SyncManager mgr = SyncManager.getInstance(context);
		mgr.addListener(this);
	}

	public void unregister(Context context) {
		SyncManager mgr = SyncManager.getInstance(context);
		mgr.removeListener(this);
	}

	public void release() {
		instance = null;
	}

	private static ListenerRegistrar instance = null;
}
