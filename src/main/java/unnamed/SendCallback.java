package unnamed;

import java.util.List;

/**
 * Told by ContactRingtoneSetter, on its thread, which contacts now ring with the chosen file.
 */
public interface SendCallback {
	void onSendCompleted(List contacts);
}
