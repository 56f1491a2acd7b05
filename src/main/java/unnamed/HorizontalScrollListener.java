package unnamed;

/**
 * Four notifications, one each for start, stop, reset and cancel.
 */
public interface HorizontalScrollListener {

    void onRightEdgeReached();

    void onReset();

    void onScrollStart();

    void onScrollStop();
}
