/*
 * Static helpers for 16-bit PCM samples: one packs a sample array into bytes, the other sums two
 * sample arrays into one, scaling one input and clamping each sum.
 */
package unnamed;

public class AudioUtils {
	
	/**
	 * Packs each sample as two bytes, low byte first, so the output is twice as long; for example
	 * 0x1234 becomes 0x34 followed by 0x12.
	 */
	public static final byte[] toBytes(short samples[]) {
		int len = samples.length;
		int n = len * 2;
		byte buff[] = new byte[n];
		for (int i = 0; i < len; i++) {
			short vshort = samples[i];
			buff[2 * i] = (byte) vshort;
			buff[2 * i + 1] = (byte) (vshort >> 8);
		}
		return buff;
	}
	
	/**
	 * Both input arrays must hold at least frameCount samples or indexing throws; the input with
	 * the higher rate passes through unchanged while the other is scaled by ratio.
	 */
	public static short [] mix(short [] sample1, 
			float srcRate1, short[] sample2, float srcRate2, 
			float vol, int frameCount) {
		int i;
		short averageSample = 0;
		int average = 0;
		short mixBuffer[] = new short[frameCount];
		
		if (srcRate1 > srcRate2) {
			// With srcRate1 2, srcRate2 1 and vol 1, ratio is 2 and each sample2 value is doubled
			// before it is added.
			float ratio = srcRate1 * vol / srcRate2;
			for (i = 0; i < frameCount; i++) {
				average = (int) sample1[i] + (int) (sample2[i] * ratio);
				// Sums are clamped to the short range, so 30000 plus 10000 gives 32767 instead of
				// wrapping to a negative value.
				if (average > Short.MAX_VALUE) {
					average = Short.MAX_VALUE;
				}
				if (average < Short.MIN_VALUE) {
					average = Short.MIN_VALUE;
				}
				averageSample = (short) average;
				mixBuffer[i] = averageSample;
			}
		} else {
			float ratio = srcRate2 / (srcRate1 * vol);
			for (i = 0; i < frameCount; i++) {
				average = (int) (sample1[i] * ratio) + (int) sample2[i];
				if (average > Short.MAX_VALUE) {
					average = Short.MAX_VALUE;
				}
				if (average < Short.MIN_VALUE) {
					average = Short.MIN_VALUE;
				}
				averageSample = (short) average;
				mixBuffer[i] = averageSample;
			}
		}
		return mixBuffer;
		
	}
}
