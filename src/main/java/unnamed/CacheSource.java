package unnamed;

/**
 * Marks an object that holds cached data and registers with SyncManager.
 */
public interface CacheSource {
}
