package unnamed;

/**
 * Raw PCM parameters, each -1 until a source sets it.
 */
public class PcmFormat {
	public int sampleRate;
	
	public int channels;
	
	public int bitsPerSample;
	
	public PcmFormat() {
		sampleRate = -1;
		channels = -1;
		bitsPerSample = -1;
	}
}
