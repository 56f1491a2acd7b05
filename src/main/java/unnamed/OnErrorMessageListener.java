/*
 * Callback for a message string; SetRingBusiness passes parsed success text through it.
 */
package unnamed;

public interface OnErrorMessageListener {
	
	void onError(String text);
}
