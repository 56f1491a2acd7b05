package unnamed;

/**
 * Four notifications, one each for start, stop, reset and cancel.
 */
public interface StateCallbacks {

    void onCancel2();

    void onReset();

    void onScrollStart();

    void onScrollStop();
}
