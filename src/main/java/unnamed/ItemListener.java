package unnamed;

/**
 * Listener that VoiceItemAdapter holds for its items; it declares no calls.
 */
public interface ItemListener {
}
