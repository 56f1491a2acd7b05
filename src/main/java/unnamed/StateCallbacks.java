package unnamed;

/**
 * Four notifications, one each for start, stop, reset and cancel.
 */
public interface StateCallbacks {

    void onRightEdgeReached();

    void onReset();

    void onScrollStart();

    void onScrollStop();
}
