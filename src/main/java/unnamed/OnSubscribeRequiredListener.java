/*
 * No-argument callback; SetRingBusiness fires it on a "1501" reply and then drops it.
 */
package unnamed;

public interface OnSubscribeRequiredListener {
	
	void onSubscribeRequired();
}
