package unnamed;

import com.iflytek.codec.Mp3Encoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Encodes a PCM file to MP3 through Mp3Encoder. The steps are: initialise, ask for the PCM and MP3
 * buffer sizes, and then encode each chunk and append its output. After the loop, it flushes the
 * encoder, writes the final bytes and calls unInit. The return value is 0 on success, -1 on an
 * init or buffer-size error, and -2 on a cancel detected after the loop or during init.
 */
public class Mp3Writer {

	private boolean cancelled;


	// 把pcm文件编码为mp3文件。初始化出错返回-1，被取消返回-2，否则返回0。
	public int encodeToMp3(String pcmFile, String mp3File, int sampleRate,
			int channelCount, int encodeBitRate, int compressionRatio)
			throws IOException {

		// Cleared on entry, so only a cancel() issued while encoding is running counts.
		cancelled = false;
		int kbps = encodeBitRate;
		int ratio = compressionRatio;
		int quality = 3;

		int result = -1;
		int n = Mp3Encoder.init(sampleRate, channelCount, kbps, ratio, quality);

		if (cancelled) {
			result = -2;
		}
		else {
			Logger.log("devuser", "encode init = " + n);
			if (n != 0) {
				return -1;
			}

			FileInputStream fis = new FileInputStream(pcmFile);
			FileUtils.deleteFile(mp3File);
			FileOutputStream fos = new FileOutputStream(mp3File);

			int pcmBufferSize = Mp3Encoder.getPCMBufferSize();
			int mp3BufferSize = Mp3Encoder.getMP3BufferSize();

			if (pcmBufferSize < 0 || mp3BufferSize < 0) {
				Logger.log("TestMP3Encoder", "数据大小出错，编码出错");
				fis.close();
				fos.close();
				Mp3Encoder.unInit();
				return -1;
			}

			// The PCM is 16-bit, so the byte buffer is twice the encoder's sample count.
			byte[] pcmBytes = new byte[pcmBufferSize * 2];
			short[] pcmShorts = new short[pcmBufferSize];
			byte[] mp3Bytes = new byte[mp3BufferSize];
			// This starts at the init result of 0, so the flush still runs when the PCM file is
			// empty.
			int encodeRealSize = n;

			// read from pcmFile
			n = FileUtils.readChunk(fis, pcmBytes);
			// Thread.interrupted() also clears the thread's interrupt status when it stops the
			// loop.
			while (n > 0 && !cancelled && !Thread.interrupted()) {

				// 编码。
				short[] samples = PcmConverter.bytesToShorts(pcmBytes, n, pcmShorts);
				
				if (cancelled) // check point
					break;

				// The same array is passed for both channel arguments.
				encodeRealSize = Mp3Encoder.encodeBuffer(samples, samples,
						samples.length, mp3Bytes);

				Logger.log("devuser", "正在编码：" + encodeRealSize);
				// A negative size ends the loop, and the flush below is then skipped.
				if (encodeRealSize < 0)
					break;

				if (cancelled) // check point
					break;

				// write to mp3File
				FileUtils.writeChunk(fos, mp3Bytes, encodeRealSize);
				
				if (cancelled) // check point
					break;

				// continue to read .
				n = FileUtils.readChunk(fis, pcmBytes);
			}

			// 结束编码。
			if (encodeRealSize >= 0) {
				encodeRealSize = Mp3Encoder.encodeFlush(mp3Bytes);
			}

			if (cancelled) {
				fis.close();
				fos.close();
				Mp3Encoder.unInit();
				return -2;
			}
			
			// writeChunk ignores a non-positive size, so a failed encode writes nothing more here.
			FileUtils.writeChunk(fos, mp3Bytes, encodeRealSize);

			if (fis != null)
				fis.close();

			if (fos != null)
				fos.close();

			Mp3Encoder.unInit();

			result = 0;
		}

		return result;
	}

	public void cancel() {

		this.cancelled = true;
	}



}
