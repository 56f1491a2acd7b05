package unnamed;

/**
 * Receives the TimeoutProgressDialog that timed out, together with an int id.
 */
public interface DialogTimeoutListener {
    void onTimeout(TimeoutProgressDialog sender, int id);
}
