/*
 * Decodes an MP3 file into a PCM file and then rescales that PCM so its measured level maps to
 * 20000. The decode loop feeds 4096-byte input chunks to Mp3DecoderWrapper and appends each
 * decoded block. It then closes both streams and measures the finished file with PcmLevel. Any
 * gain is written to pcmFile + ".xxx", which then replaces pcmFile. The finally block resets the
 * decoder and closes whichever streams are still open.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * AudioNormalizer - 解码并且调整音量，输入为mp3，输出为pcm。
 * 
 * 用电平平均功率来调节音量。 
 */

public class AudioNormalizer {

	/**
	 * Volatile so that cancel() from another thread stops the loops; it is reset at the start of
	 * each call.
	 */
	private volatile boolean cancelled = false;

	public void cancel() {
		this.cancelled = true;
	}

	public void decodeAndNormalize(String mp3File, String pcmFile)
			throws IOException {

		cancelled = false;
		// buffer small enough.
		byte[] buffer = new byte[4096];
		byte[] buffer1;

		Mp3DecoderWrapper decoder = new Mp3DecoderWrapper();

		// input, output.
		FileInputStream sourceReader = new FileInputStream(mp3File);
		FileOutputStream finalWriter = null;
		try {
		FileUtils.deleteFile(pcmFile);
		finalWriter = new FileOutputStream(pcmFile);

		if (!cancelled) {

			// buffer1 is sized from the decoder's answer for this input size, so each transform
			// result should fit in it.
			int n = decoder.advance(buffer.length); // return desired PCM buffer size
			buffer1 = new byte[n];
			int nn = 0; // 读入字节长度。

			nn = FileUtils.readChunk(sourceReader, buffer); // 读出一段到buffer

			while (nn > 0 && !cancelled) {

				// decode worker.
				n = decoder.transform(buffer, nn, buffer1, false);
				if (cancelled)
					break;

				// Results that are zero, negative or larger than buffer1 are skipped rather than
				// written.
				if (n > 0 && n <= buffer1.length) {
					// 写入最终目标文件。
					FileUtils.writeChunk(finalWriter, buffer1, n);
				}

				if (cancelled)
					break;

				// 继续读入下一段。
				nn = FileUtils.readChunk(sourceReader, buffer);
			}

			if (!cancelled) {

				// The writer is closed before the PCM file is reopened, so the measurement sees
				// every decoded byte.
				if (decoder != null)
					decoder.reset();

				if (sourceReader != null)
					sourceReader.close();

				if (finalWriter != null)
					finalWriter.close();

				sourceReader = new FileInputStream(pcmFile);

				float g = PcmLevel.measureVolume(sourceReader);
				sourceReader.close();

				// 根据功率放大系数，对目标文件进行放大。
				if (g != 0) { // 0为静音，不放大。

					// For example, a measured level of 10000 gives a gain of 2.0, and 20000 gives
					// 1.0, which is then skipped.
					float gain = 20000.0f / g;
					if (Math.abs(gain - 1.0) > 0.0001) {

						String xx = pcmFile + ".xxx";
						sourceReader = new FileInputStream(pcmFile);
						FileUtils.deleteFile(xx);
						finalWriter = new FileOutputStream(xx);

						short[] sPcm = new short[buffer.length / 2];

						nn = FileUtils.readChunk(sourceReader, buffer);

						while (nn > 0 && !cancelled) {

							PcmConverter.bytesToShortsWithGain(buffer, nn, sPcm, gain);
							PcmConverter.shortsToBytes(sPcm, nn / 2, buffer);

							// 写入最终目标文件。
							FileUtils.writeChunk(finalWriter, buffer, nn);

							nn = FileUtils.readChunk(sourceReader, buffer);
						}

						sourceReader.close();
						finalWriter.close();

						// replace
						{
							File ff1 = new File(pcmFile);
							File ff = new File(xx);
							// The original is replaced only when both files exist; after the
							// rename, pcmFile holds the scaled data.
							if (ff1.exists() && ff.exists()) {
								ff1.delete();
								ff.renameTo(ff1);
							}
						}

					}
				}

				if (cancelled) {
				}
			}
		}

		} finally {
		// Runs on both normal and exceptional exits; streams already closed above are closed
		// again, which has no effect on a closed file stream.
		if (decoder != null)
			decoder.reset();

		try {
			if (sourceReader != null)
				sourceReader.close();
		} finally {
			if (finalWriter != null)
				finalWriter.close();
		}
		}
	}

}
