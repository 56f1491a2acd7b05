package unnamed;

/**
 * Receives ClipComposer outcomes. onError gets 2 or 3 from this code.
 */
public interface ComposeListener {
    void onFinished();

    void onError(int errorCode);
}
