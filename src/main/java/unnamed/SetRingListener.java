/*
 * Receives messages, ring status numbers 1 to 3, and a dismiss signal.
 */
package unnamed;

public interface SetRingListener{
	
	void onMessage(String message);
	
	void onStatus(int status);

	void onDismissed();
}
