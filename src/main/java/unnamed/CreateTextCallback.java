package unnamed;

/**
 * Listener that CreateTextDialog holds; it declares no calls.
 */
public interface CreateTextCallback {
}
