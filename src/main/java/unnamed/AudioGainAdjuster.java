/*
 * Brings a 16-bit PCM file to a target level of 20000 from a measured power value, such as the one
 * readGain returns. applyGainAndDenoise computes the ratio p = 20000 / power. When p < 1, it first
 * boosts the source in place toward a peak of 24000. It then denoises the source into the target,
 * scaling each sample by p. When p > 1, it only copies the source to the target with gain p. A
 * volatile cancel flag is checked between 320-byte chunks, and each call clears it at the start.
 */
package unnamed;

import com.iflytek.codec.SpeexDenoise;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 功率调整，按平均功率把音量调整到20000。
public class AudioGainAdjuster {
	/**
	 * Volatile so that a cancel() from another thread is seen by the chunk loops.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Returns -1 when the path is null or when opening or reading throws, because every exception
	 * is swallowed.
	 */
	public static float readGain(String file) {
		float p = -1;

		if (file != null) {

			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					float volume = PcmLevel.measureVolume(fis);
					fis.close();
					p = volume;
				} finally {
					fis.close();
				}
			} catch (Exception e) {
			}
		}

		return p;
	}

	public void cancel() {
		this.cancelled = true;
	}

	// 功率调整 + 可选的降噪处理。
	// 峰值放大的目标为24000。
	public void applyGainAndDenoise(String sourceFile, String targetFile,
			float power) throws IOException {

		// Clearing the flag here means a cancel() issued before this call has no effect; zero
		// power writes nothing at all.
		cancelled = false;
		if (power == 0)
			return;

		// For example, power 40000 gives p = 0.5 (the peak-and-denoise branch), and power 10000
		// gives p = 2.0 (the plain gain branch).
		float p = 20000 / power;
		// A ratio within 0.0001 of 1 leaves both files untouched and creates no target.
		if (Math.abs(p - 1.0f) > 0.0001) {

			// 320 bytes hold 160 16-bit samples, which matches the frame size of 160 passed to
			// SpeexDenoise.init below.
			byte[] sf = new byte[320];
			short[] st = new short[sf.length / 2];

			File file = new File(sourceFile);
			int n; // 字节数。

			if (p < 1) {
				// 遍历文件，记得最大峰值。
				File file1 = new File(targetFile);
				FileInputStream sourceReader = new FileInputStream(file);
				short p0 = 0;
				n = FileUtils.readChunk(sourceReader, sf);
				while (n > 0 && !cancelled) {
					short p1 = PcmLevel.peakAmplitude(sf, n);
					if (p1 > p0) {
						p0 = p1;
					}
					n = FileUtils.readChunk(sourceReader, sf);
				}
				sourceReader.close();

				short pp = 24000;
				// The boost runs only when the loudest sample is under 24000; for example, a peak
				// of 12000 gives rate 2.0.
				if (pp > p0) {

					float rate = pp / (float) p0;

					sourceReader = new FileInputStream(sourceFile);
					// The target path serves as scratch here: the boosted copy is renamed over the
					// source, so the denoise pass below reads the boosted data from sourceFile.
					FileUtils.deleteFile(targetFile);
					FileOutputStream finalWriter = new FileOutputStream(
							targetFile);

					n = FileUtils.readChunk(sourceReader, sf);
					while (n > 0 && !cancelled) {

						PcmLevel.applyGain(sf, n, rate);
						FileUtils.writeChunk(finalWriter, sf, n);

						n = FileUtils.readChunk(sourceReader, sf);
					}

					sourceReader.close();
					finalWriter.close();
					
					if (!cancelled) {
						file.delete();
						file1.renameTo(file);	
					}
				}

				// 从源文件到目标文件。
				if (!cancelled && SpeexDenoise.init(16000, 160) == 0) {
				
					FileOutputStream finalWriter = null;
					try {
					sourceReader = new FileInputStream(sourceFile);
					FileUtils.deleteFile(targetFile);
					finalWriter = new FileOutputStream(
							targetFile);
					
					n = FileUtils.readChunk(sourceReader, sf);
						
					while (n > 0 && !cancelled) {
						PcmConverter.bytesToShorts(sf, n, st);
						
						// denoise
						SpeexDenoise.run(st, n / 2);

						// The level reduction by p is applied after denoising, while the samples
						// are converted back to bytes.
						PcmConverter.shortsToBytesWithGain(st, n / 2, sf, p);

						// 写入最终目标文件。
						FileUtils.writeChunk(finalWriter, sf, n);
						

						n = FileUtils.readChunk(sourceReader, sf);
					}
					
					} finally {
						SpeexDenoise.unInit();
						try {
							sourceReader.close();
						} finally {
							if (finalWriter != null)
								finalWriter.close();
						}
					}
				}
					
			} else if (!cancelled) {

				// This p > 1 branch applies the gain on the way into shorts and does no denoising.
				FileInputStream fr = new FileInputStream(sourceFile);
				FileUtils.deleteFile(targetFile);
				FileOutputStream fs = new FileOutputStream(targetFile);

				n = FileUtils.readChunk(fr, sf);

				while (n > 0 && !cancelled) {
					
					PcmConverter.bytesToShortsWithGain(sf, n, st, p);
					
					// 写入最终目标文件。
					PcmConverter.shortsToBytes(st, n / 2, sf);
					FileUtils.writeChunk(fs, sf, n);

					n = FileUtils.readChunk(fr, sf);
				}

				fr.close();
				fs.close();
			}
		}
	}
}
