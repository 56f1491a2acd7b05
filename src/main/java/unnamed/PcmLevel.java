/*
 * Measures and changes the level of 16-bit little-endian PCM audio. measureVolume reads a stream
 * in 4096-byte chunks, converts each chunk to samples, and averages only the samples louder than
 * 200. The other two methods work in place on a raw byte buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class PcmLevel {
	/**
	 * 计算PCM的音量
	 */
	public static float measureVolume(InputStream stream) throws IOException {
		// The shorts array holds 2048 samples, matching one full 4096-byte read.
		byte[] buffer = new byte[4096];
		short[] shorts = new short[buffer.length / 2];
		int bytes_read = 0;

		bytes_read = stream.read(buffer);

		LevelAccumulator accumulator = new LevelAccumulator();
		while (bytes_read > 0) {
			shorts = PcmConverter.convert(buffer, bytes_read, shorts);
			accumulator = accumulateLevel(shorts, accumulator);
			bytes_read = stream.read(buffer);
		}
		// A stream that is empty or silent leaves count at 0, so 0 is returned instead of dividing
		// by zero.
		return accumulator.count == 0 ? 0 : accumulator.average();
	}

	/**
	 * 累加幅值大于200的采样
	 */
	public static LevelAccumulator accumulateLevel(short[] shorts,
			LevelAccumulator level) {
		long s;
		// Samples with an absolute value of 200 or less are left out of both the sum and the
		// count, so quiet passages do not lower the average.
		for (int i = 0; i < shorts.length; i++) {
			s = Math.abs(shorts[i]);
			if (s > 200) {
				level.sum += s;
				level.count++;
			}
		}
		return level;
	}
	

	/**
	 * 计算峰值
	 * */
	public static short peakAmplitude(byte[] buffer, int maxAmplitude){
		short absValue = 0;
		// The argument is a byte count that is halved into a sample count; an odd count drops the
		// last byte, so 5 bytes give 2 samples.
		maxAmplitude = maxAmplitude / 2;
		for(int i = 0; i < maxAmplitude; i++){
			// Each sample is built from a low byte and a high byte; for example bytes 0x00, 0x80
			// give -32768.
			short temp = (short)((buffer[i*2] & 0xff) | (buffer[(i*2)+1] << 8& 0xff00));
			if(temp > 0x7FFF){
				temp = 0x7FFF;
			}
			if(temp < -0x8000){
				temp = -0x8000;
			}
			// The absolute value of -32768 is capped to 32767, so the peak always fits in a short.
			temp = (short) Math.min(Math.abs(temp), 0x7FFF);
			absValue = absValue < temp ? temp : absValue;
		}
		return absValue;
	}
	
	/**
	 * 应用音频增益
	 * */
	public static void applyGain(byte[] buffer, int maxAmplitude, float gain){
		short absValue = 0;
		maxAmplitude = maxAmplitude / 2;
		for(int i = 0; i < maxAmplitude; i++){
			// Each sample is scaled and then clamped to the 16-bit range; for example 20000 with
			// gain 2.0 gives 40000, which becomes 32767.
			int temp = (int) ((short) ((buffer[i*2] & 0xff) | (buffer[(i*2)+1] << 8& 0xff00)) * gain);
			if(temp > 0x7FFF){
				temp = 0x7FFF;
			}
			if(temp < -0x8000){
				temp = -0x8000;
			}
			absValue = (short)temp;
			// The clamped sample is written back in place, low byte first.
			buffer[i*2] = (byte) (absValue & 0xff);
			buffer[i*2+1] = (byte) (absValue >> 8 & 0xff);
		}
	}
}
