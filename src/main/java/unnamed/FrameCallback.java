package unnamed;

/**
 * Called by GifView after it shows a new frame.
 */
public interface FrameCallback {
	void invoke();
}
