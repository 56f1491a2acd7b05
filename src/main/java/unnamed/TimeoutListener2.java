package unnamed;

/**
 * Receives the ProgressDialog2 that timed out, together with an int id.
 */
public interface TimeoutListener2 {
    void onTimeout(ProgressDialog2 sender, int id);
}
