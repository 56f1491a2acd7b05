/*
 * Raises a PCM file's peak toward 24000 and then denoises it into the target. The first pass finds
 * the largest peak across 320-byte chunks. When that peak is below 24000, every sample is scaled
 * into sourceFile + ".gain", and that copy becomes the input for the next step. The denoise pass
 * writes targetFile + ".tmp" and renames it to targetFile only after it has read to the end.
 * cancel() stops either pass between chunks.
 */
package unnamed;

import com.iflytek.codec.SpeexDenoise;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//处理Pcm文件，增加音量，同时降噪处理
public class GainDenoiser
{
	/**
	 * Volatile so that cancel() from another thread is seen; normalizeAndDenoise clears it on
	 * entry.
	 */
	private volatile boolean cancelled = false;

	public void cancel() {
		this.cancelled = true;
	}

	public void normalizeAndDenoise(String sourceFile, String targetFile, float power)
			throws IOException {

		cancelled = false;
		if(power == 0)
			return;

		float p = 20000 / power;

		// 遍历文件，记得最大峰值。
		byte[] sf = new byte[320];
		short[] st = new short[sf.length / 2];

		File file = new File(sourceFile);
		FileInputStream sourceReader = new FileInputStream(file);
		int n; // 字节数。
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
		// For example, a peak of 8000 gives rate 3.0, so every sample is tripled.
		if (pp > p0) {

			float rate = pp / (float) p0;

			sourceReader = new FileInputStream(sourceFile);
			String file1 = sourceFile + ".gain";
			FileUtils.deleteFile(file1);
			FileOutputStream finalWriter = new FileOutputStream(file1);

			n = FileUtils.readChunk(sourceReader, sf);
			while (n > 0 && !cancelled) {

				PcmConverter.bytesToShorts(sf, n, st);
				PcmConverter.shortsToBytesWithGain(st, n / 2, sf, rate);

				finalWriter.write(sf, 0, n);

				n = FileUtils.readChunk(sourceReader, sf);
			}

			sourceReader.close();
			finalWriter.close();

			// Later reads use the boosted copy, which leaves the caller's source file unchanged.
			sourceFile = file1; // new source file.
		}

		// A cancel during the peak scan or the boost ends here, before the denoiser is
		// initialised.
		if (cancelled) { // done
			return;
		}

		//提高音量后，进行降噪处理。
		// 从源文件到目标文件。
		if (SpeexDenoise.init(16000, 160) == 0) {

			String file2 = targetFile + ".tmp";

			sourceReader = new FileInputStream(sourceFile);

			FileUtils.deleteFile(file2);
			FileOutputStream tempWriter = new FileOutputStream(file2);

			n = FileUtils.readChunk(sourceReader, sf);

			while (n > 0 && !cancelled) {

				PcmConverter.bytesToShorts(sf, n, st);
				SpeexDenoise.run(st, n / 2);
				PcmConverter.shortsToBytes(st, n / 2, sf);
				tempWriter.write(sf, 0, n);

				n = FileUtils.readChunk(sourceReader, sf);
			}

			SpeexDenoise.unInit();

			sourceReader.close();
			tempWriter.close();

			//rename file 2 to target file.
			if (n <= 0) {
				FileUtils.renameFile(file2, targetFile);
			}
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
