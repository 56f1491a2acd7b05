/*
 * Runs on its own thread to produce the owner's converted audio file. When the owner is set to use
 * a separate source path, it first copies that file to the owner's filePath. It then feeds
 * filePath through Mp3DecoderWrapper in 4096-byte reads into the file at owner.name, and rescales
 * that output by a gain taken from its measured level. It reads the owner's stopped flag, paths
 * and progress fields directly. It reports back through reportError (-2 when storage is short, -1
 * on an exception) or through onConvertDone. Only the copy loop also checks for thread
 * interruption; the later loops check only stopped.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

// 音频转换线程
class AudioConvertThread extends Thread {
	final LocalAudioSource owner;

	AudioConvertThread(LocalAudioSource owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 存放转换的数据
		byte[] buffer = new byte[4096];
		// 源文件转换
		if (owner.useSourcePath) {
			File dfile = new File(owner.sourcePath);
			// A missing source ends the thread without any report to the listener.
			if (!dfile.exists()) {
				return;
			}
			// 源文件转换
			if (SdCardUtils.getAvailableStorageBytes() <= dfile.length()) {
				// Free space must be larger than the source file, e.g. a 3 MB source needs more
				// than 3 MB free; otherwise -2 is reported and nothing is copied.
				owner.reportError(-2);
				return;
			}
			File sfile = new File(owner.filePath);
			// Any earlier file at filePath is removed before the copy writes there.
			if (sfile.exists()) {
				sfile.delete();
			}

			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(dfile);
				fos = new FileOutputStream(sfile);

				int count = fis.read(buffer);

				// The copy ends at end of stream, when read returns -1, or on a stop or interrupt.
				// A stopped copy is left partial, and the stopped check below then skips decoding.
				while (count > 0 && !owner.stopped && !interrupted()) {
					fos.write(buffer, 0, count);
					count = fis.read(buffer);

					Logger.log("liangma", "复制进度" + count);
				}
				fis.close();
				fos.close();
			} catch (Exception e) {
				FileUtils.closeQuietly(fis);
				FileUtils.closeQuietly(fos);
				e.printStackTrace();
				owner.reportError(-1);
				return;
			}

			// 源文件转换
			if (SdCardUtils.getAvailableStorageBytes() <= sfile.length() * 11) {
				// After the copy, free space must exceed eleven times the copied size, e.g. a 2 MB
				// copy needs more than 22 MB free; otherwise -2 is reported.
				owner.reportError(-2);
				return;
			}
		}
		// 转换音频
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			int count = 0;
			// 目标编码
			Mp3DecoderWrapper decoder = new Mp3DecoderWrapper();
			fis = new FileInputStream(owner.filePath);
			fos = new FileOutputStream(owner.name);

			if (!owner.stopped) {

				// The decoder sizes out from the 4096-byte input length; only results in the range
				// 1..out.length are written.
				byte[] out = new byte[decoder.advance(buffer.length)];
				count = fis.read(buffer);

				while (count > 0 && !owner.stopped) {
					int val = decoder.transform(buffer, count, out, false);
					// 编码后的数据长度
					if (owner.stopped) {
						break;
					}
					if (val > 0 && val <= out.length) {
						fos.write(out, 0, val);
					}
					// stopped is checked again after the transform and after the write, so a stop
					// from the owner's init() takes effect mid-chunk and falls through to the
					// closes below.
					if (owner.stopped) {
						break;
					}
					count = fis.read(buffer);
				}

				// 标志着编码结束
				if (!owner.stopped) {
					if (decoder != null) {
						decoder.reset();
					}
					// Both streams are closed before owner.name is reopened for measuring and
					// rescaling.
					if (fis != null) {
						fis.close();
					}
					if (fos != null) {
						fos.close();
					}

					// 音量增强

					try {
						fis = new FileInputStream(owner.name);
						// The measured level is also published as owner.progress. A failure
						// anywhere in this stage sets it to 0 and still goes on to completion.
						float level = PcmLevel.measureVolume(fis);
						fis.close();

						owner.progress = level;
						if (level != 0.0f) {
							// The gain scales the level to 20000, e.g. a level of 5000 gives amp
							// 4.0. A level of 0 skips rescaling and keeps the decoded file.
							float amp = (float) 20000 / level;

							// 临时文件名
							String xxx = owner.name + ".xxx";
							fis = new FileInputStream(owner.name);
							fos = new FileOutputStream(xxx);
							count = fis.read(buffer);
							// samples holds one short per two bytes. count/2 samples are written
							// back into buffer, and the same count bytes go out.
							short[] samples = new short[buffer.length / 2];

							while (count > 0 && !owner.stopped) {

								PcmConverter.bytesToShorts(buffer, count,
										samples, amp);

								PcmConverter.shortsToBytes(samples,
										count / 2, buffer);

								fos.write(buffer, 0, count);

								count = fis.read(buffer);
							}

							fis.close();
							fos.close();
							File xxxx = new File(owner.name);
							File newx = new File(xxx);

							// The rescaled temp file replaces owner.name only when both files
							// exist.
							if (xxxx.exists() && newx.exists()) {
								xxxx.delete();
								newx.renameTo(xxxx);
							}
						}
					} catch (Exception e) {
						FileUtils.closeQuietly(fis);
						FileUtils.closeQuietly(fos);
						owner.progress = 0;
					}

					// A stop during rescaling skips onConvertDone; the streams are then closed
					// below.
					if (!owner.stopped) {
						owner.onConvertDone();
						return;
					}

				}

			}
			if (decoder != null) {
				decoder.reset();
			}
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.close();
			}

		} catch (Exception e) {
			// Any exception in the decode stage closes both streams and reports -1.
			FileUtils.closeQuietly(fis);
			FileUtils.closeQuietly(fos);
			e.printStackTrace();
			owner.reportError(-1);
		}
	}
}
