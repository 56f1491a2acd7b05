package unnamed;

/**
 * Process-wide holder that the app drops on exit; like ApnConfig, reset forgets the shared instance
 * so the next start builds a fresh one.
 */
public class ResourceManager {

	private static ResourceManager instance;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public synchronized void reset() {
		instance = null;
	}
}
