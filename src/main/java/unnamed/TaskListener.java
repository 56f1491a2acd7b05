package unnamed;

/**
 * Callbacks fired by ClipSegment.notifyCreated and notifyResult.
 */
public interface TaskListener {

    void onCreated();

    void onResult(int index, boolean created);
}
