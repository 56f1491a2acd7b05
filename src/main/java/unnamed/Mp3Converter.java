/*
 * Thread that copies a source file to a temporary path and then decodes that copy with Mp3Decoder
 * into outputPath, chunk by chunk. Results go out as an int code through notifyResult: 0 for
 * success, -1 for a missing source or an I/O failure. notifyResult posts a ConvertResultNotifier
 * to a Handler, so the callback runs on the thread whose looper that Handler was created on. The
 * cancelled flag, and the ioFailed flag set by readChunk and writeChunk, are polled between chunks
 * to stop either loop.
 */
package unnamed;

import android.os.Handler;

import com.iflytek.codec.Mp3Decoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 对于MP3文件的操作线程。<br>
 * 文件复制，格式转换。
 */
public class Mp3Converter extends Thread {

	boolean cancelled = false;
	private boolean finished = true;
	private String sourcePath = null;
	private String tempPath = null;
	private String outputPath = null;
	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so the converter must be
	 * created on a thread that has one, and callbacks run there.
	 */
	private Handler handler = new Handler();
	ConvertCallback callback;
	private boolean ioFailed = false;

	/**
	 * reads each chunk.
	 */
	private int readChunk(FileInputStream instream, byte[] oAudioData) {

		// Returns -1 for a null stream or a read error, which ends the caller's loop; a read error
		// also sets ioFailed so the run reports -1.
		int nRead = -1;
		if (null != instream) {
			try {
				nRead = instream.read(oAudioData);
			} catch (IOException e) {
				e.printStackTrace();
				ioFailed = true;
			}
		}
		return nRead;
	}

	private void writeChunk(FileOutputStream outstream, byte[] oData, int oLength) {
		if (oLength > 0) {

			int length = oLength;
			if (oLength > oData.length) {
				length = oData.length;
			}
			try {
				outstream.write(oData, 0, length);

			} catch (IOException e) {
				e.printStackTrace();
				ioFailed = true;
			} catch (Exception e) {
				e.printStackTrace();
				ioFailed = true;
			}
		}
	}

	/**
	 * 通知结果
	 * @param nRet
	 */
	private void notifyResult(int nRet) {
		handler.post(new ConvertResultNotifier(this, nRet));
	}

	/**
	 * 转换MP3格式线程
	 */
	@Override
	public void run() {
		FileInputStream instream = null;
		FileOutputStream outstream = null;
		int ret = 0;

		// With no sourcePath the copy step is skipped, ret stays 0, and the file already at
		// tempPath is decoded.
		if (sourcePath != null) {

			// opens source audio file.
			File source = new File(sourcePath);
			if (!source.exists()) {
				notifyResult(-1);
				return;
			}

			// ensures the temporary file.
			File temp = new File(tempPath);
			if (temp.exists()) {
				temp.delete();
			}

			byte[] audioData = new byte[4096];
			// ret stays -1 unless the whole copy finishes, so any exception during the copy
			// reports -1.
			ret = -1;

			try {
				instream = new FileInputStream(source);
				outstream = new FileOutputStream(temp);
				int nRead = instream.read(audioData);
				while (nRead > 0 && !cancelled && !interrupted()) {
					outstream.write(audioData, 0, nRead);
					nRead = instream.read(audioData);
					Logger.log("Mp3OperationThread", "复制进度" + nRead);
				}
				instream.close();
				outstream.close();
				ret = 0;
			} catch (Exception e) { /* FALL THROUGH */
				e.printStackTrace();
				FileUtils.closeQuietly(instream);
				FileUtils.closeQuietly(outstream);
			}
		}

		if (ret != 0) {
			notifyResult(ret);
			return;
		}

		// When cancelled here, ret is still 0 and notifyResult(0) runs; ConvertResultNotifier
		// passes the cancelled flag on to the callback.
		if (!cancelled) {
			File output = new File(outputPath);
			if (output.exists()) {
				output.delete();
			}

			try {
				instream = new FileInputStream(tempPath);
				outstream = new FileOutputStream(outputPath);

				byte[] audioData = new byte[4096];
				// Each 4096-byte input chunk decodes into this 81920-byte buffer, and writeChunk
				// clamps any larger count to it.
				byte[] mp3 = new byte[81920];

				// If init returns nonzero or a stop was already requested, nothing is decoded, the
				// streams are still closed and ret keeps 0.
				if (Mp3Decoder.init(4096) == 0 && !cancelled && !interrupted()) {

					int inLen = 0;
					int outLen = 0;
					int maxOutLen = 0;
					inLen = readChunk(instream, audioData);
					// The first read or write error sets ioFailed, which stops the loop and turns
					// ret into -1 after unInit.
					while (inLen > 0 && !cancelled && !interrupted() && !ioFailed) {

						outLen = Mp3Decoder.decode(audioData, inLen, mp3, false);
						if (outLen > maxOutLen) {
							maxOutLen = outLen;
						}
						Logger.log("Mp3OperationThread", "解码进度 " + outLen);
						writeChunk(outstream, mp3, outLen);
						inLen = readChunk(instream, audioData);
					}

					Mp3Decoder.unInit();
					if (ioFailed) {
						ret = -1;
					}
				}

				instream.close();
				outstream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				FileUtils.closeQuietly(instream);
				ret = -1;
			} catch (IOException e) {
				e.printStackTrace();
				ret = -1;
			} catch (Exception e) {
				e.printStackTrace();
				ret = -1;
			}

		}
		// finished is set before the result is posted on every path that reaches the end of run.
		finished = true;
		notifyResult(ret);
	}
}
