package unnamed;

/**
 * The listener interface for receiving waveform events.
 */
public interface WaveformListener {
	
	/**
	 * Called when the extraction fails.
	 */
	public void registerReceiver();
	
	/**
	 * On data ready.
	 * @param data 
	 */
	public void onDataReady(byte[] data);
}
