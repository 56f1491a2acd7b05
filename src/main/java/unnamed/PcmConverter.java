package unnamed;

import java.util.Arrays;

/**
 * Converts 16-bit little-endian PCM between bytes and samples, optionally scaled by a gain and
 * clamped to short range. The byte-to-sample forms always fill the given array from the start
 * and return exactly the samples converted: that array when it has that length, else a copy.
 */
public class PcmConverter {

	public static short[] bytesToShortsWithGain(byte[] in, int length, short[] out, float gain) {
		int n = length / 2;
		if (out == null || out.length < n)
			out = new short[n];
		for (int i = 0; i < n; i++) {
			int s = (short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
			out[i] = clamp(gain == 1.0f ? s : s * gain);
		}
		return out.length == n ? out : Arrays.copyOf(out, n);
	}

	public static void shortsToBytesWithGain(short[] in, int samples, byte[] out, float gain) {
		for (int i = 0; i < samples; i++) {
			short s = gain == 1.0f ? in[i] : clamp(in[i] * gain);
			out[2 * i] = (byte) s;
			out[2 * i + 1] = (byte) (s >> 8);
		}
	}

	private static short clamp(float v) {
		if (v > Short.MAX_VALUE)
			return Short.MAX_VALUE;
		if (v < Short.MIN_VALUE)
			return Short.MIN_VALUE;
		return (short) v;
	}

	public static short[] bytesToShorts(byte[] in, int length, short[] out, float gain) {
		return bytesToShortsWithGain(in, length, out, gain);
	}

	public static short[] bytesToShorts(byte[] in, int length, short[] out) {
		return bytesToShortsWithGain(in, length, out, 1.0f);
	}

	public static short[] toShorts(byte[] in, int length, short[] out) {
		return bytesToShortsWithGain(in, length, out, 1.0f);
	}

	public static short[] convert(byte[] in, int length, short[] out) {
		return bytesToShortsWithGain(in, length, out, 1.0f);
	}

	public static short[] convert(byte[] in, int length, short[] out, float gain) {
		return bytesToShortsWithGain(in, length, out, gain);
	}

	public static void shortsToBytes(short[] in, int samples, byte[] out) {
		shortsToBytesWithGain(in, samples, out, 1.0f);
	}

	public static void convert(short[] in, int samples, byte[] out) {
		shortsToBytesWithGain(in, samples, out, 1.0f);
	}

	public static void convert(short[] in, int samples, byte[] out, float gain) {
		shortsToBytesWithGain(in, samples, out, gain);
	}
}
