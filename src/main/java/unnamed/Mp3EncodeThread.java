/*
 * Background thread that builds an MP3 from a ClipComposer's segments in two passes. First it
 * joins each ClipSegment's PCM from processBuffer into the file merger.url. When
 * merger.currentIndex is positive, it stops once the byte count passes that value. Then it reads
 * the file back in encoder-sized chunks through PcmConverter and Mp3Encoder into merger.filePath.
 * The composer's stopped flag is checked between steps. On success it calls merger.cancel(). On
 * failure it closes streams, releases the encoder and calls notifyError(1) unless stopped.
 */
package unnamed;

import com.iflytek.codec.Mp3Encoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

class Mp3EncodeThread extends Thread {

	/**
	 * Returns -1 for a null stream or an unexpected exception. An I/O error is rethrown, so run
	 * reports it as a failure rather than as end of input.
	 */
	private int readChunk(FileInputStream pcmin, byte[] bytes) {
		int read = -1;
		if (pcmin != null) {
			try {
				read = pcmin.read(bytes);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (Exception e) {
				read = -1;
				e.printStackTrace();
			}
		}
		return read;
	}

	/**
	 * Calls open() on every segment of the composer, the same call run makes after reading each
	 * segment.
	 */
	private void closeAllSegments() throws IOException {
		List<ClipSegment> parts = merger.tasks;
		for (ClipSegment task : parts) {
			task.open();
		}
	}

	/**
	 * Writes at most bytes.length bytes, so a larger count is clamped, and a count of zero or less
	 * writes nothing. Any write error becomes a RuntimeException, which run's catch treats as
	 * failure.
	 */
	private void writeChunk(FileOutputStream mp3out, byte[] bytes, int read) {
		if (read > 0) {
			int len = (read > bytes.length) ? bytes.length : read;
			try {
				mp3out.write(bytes, 0, len);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void run() {
		FileOutputStream pcmout = null;
		FileInputStream pcmin = null;
		FileOutputStream mp3out = null;
		boolean encoderInited = false;
		try {

			pcmout = new FileOutputStream(merger.url);

			// total counts PCM bytes over all segments. With currentIndex > 0, the chunk that
			// pushes total past it is read but not written. For example, with 1024-byte chunks and
			// currentIndex 2500, totals go 1024, 2048, 3072, so 2048 bytes are written.
			int total = 0;
			byte[] bytes = new byte[1024];
			int len = 0;
			int size = merger.tasks.size();
			for (int i = 0; i < size; i++) {
				ClipSegment task = (ClipSegment) merger.tasks.get(i);
				// Each segment gets close() before its buffer is read and open() afterwards, even
				// when reading stops early.
				task.close();
				len = task.processBuffer(bytes);
				total += len;
				while (!merger.stopped && len > 0) {
					pcmout.write(bytes, 0, len);
					len = task.processBuffer(bytes);
					total += len;
					if (merger.currentIndex > 0 && total > merger.currentIndex)
						break;
				}
				task.open();
				if (merger.stopped || (merger.currentIndex > 0 && total > merger.currentIndex))
					break;
			}

			// The PCM file must be complete and closed before it is opened again for reading
			// below.
			pcmout.close();

			// leaving this block without returning means the encoding was stopped or failed
			encode: {
				if (merger.stopped) {
					break encode;
				}

				if (!merger.stopped && !interrupted()) {
					int ret = Mp3Encoder.init(1, 16000, 16, 4096, 3);
					encoderInited = (ret == 0);
					if (merger.stopped) {
						break encode;
					}

					Logger.log("devtag", "encode init = " + ret);

					if (ret != 0) {
						break encode;
					}

					pcmin = new FileInputStream(merger.url);
					mp3out = new FileOutputStream(merger.filePath);

					short[] inShort = null;
					byte[] inBytes = null;
					byte[] mp3Bytes = null;
					int inSize = Mp3Encoder.getPCMBufferSize();
					int mp3Size = Mp3Encoder.getMP3BufferSize();
					if (inSize < 0 || mp3Size < 0) {
						Logger.log("TestMP3Encoder", "数据大小出错，编码出错");
						break encode;
					}
					// inBytes holds two bytes for each short slot of inShort.
					inBytes = new byte[inSize * 2];
					inShort = new short[inSize];
					mp3Bytes = new byte[mp3Size];

					int read = readChunk(pcmin, inBytes);
					// Encodes until end of file, a stop or an interrupt; interrupted() clears the
					// thread's interrupt flag as it reads it.
					while (read > 0 && !merger.stopped && !interrupted()) {
						// encode MP3
						short[] realInBuf = PcmConverter.convert(inBytes, read, inShort);
						if (merger.stopped)
							break;

						// A non-negative ret is the number of MP3 bytes passed to writeChunk; a
						// negative value ends the loop.
						ret = Mp3Encoder.encodeBuffer(realInBuf, realInBuf, realInBuf.length, mp3Bytes);
						if (ret < 0 || merger.stopped)
							break;

						writeChunk(mp3out, mp3Bytes, ret);
						if (merger.stopped)
							break;

						read = readChunk(pcmin, inBytes);
					}
					// Flush only if the last encode call succeeded; otherwise ret stays negative
					// and the encoding is treated as failed.
					if (ret >= 0) {
						ret = Mp3Encoder.encodeFlush(mp3Bytes);
					}
					if (ret < 0 || merger.stopped) {
						break encode;
					}

					writeChunk(mp3out, mp3Bytes, ret);
				}

				if (pcmin != null)
					pcmin.close();
				if (mp3out != null)
					mp3out.close();

				Mp3Encoder.unInit();

				merger.cancel();
				return;
			}

			// Reached after a stop, a failed encoder init, bad buffer sizes or a failed encode.
			closeAllSegments();
			if (pcmin != null) {
				pcmin.close();
			}
			if (mp3out != null) {
				mp3out.close();
			}
			if (encoderInited) {
				Mp3Encoder.unInit();
			}
			if (!merger.stopped) {
				merger.notifyError(1);
			}
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			FileUtils.closeQuietly(pcmout);
			FileUtils.closeQuietly(pcmin);
			FileUtils.closeQuietly(mp3out);
			if (encoderInited) {
				Mp3Encoder.unInit();
			}
		}

		if (merger.stopped == true)
			return;

		merger.notifyError(1);
	}

	Mp3EncodeThread(ClipComposer merger) {
		super();
		this.merger = merger;
	}

	final ClipComposer merger;
}
