/*
 * Worker thread that builds waveform data by taking one byte at even steps through a file.
 * startExtraction stores the path, duration and column count and starts the thread. run sizes the
 * output from duration and columns, then alternates skipping and reading one byte. The filled
 * array goes to onDataReady; a missing file, too short a file or an I/O error goes to
 * registerReceiver, the failure callback, and a set cancelled flag suppresses both.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 波形提取类。<br>
 * 异步线程提取波形数据。
 */
public class SampleExtractor extends Thread {

	private WaveformListener listener;
	private String path;
	private int durationMs;
	private int columnCount;
	private boolean cancelled;
	
	private void notifyFailed() {
		if (listener != null) {
			listener.registerReceiver();
		}
	}

	private void notifyData(byte[] data) {
		if (listener != null) {
			listener.onDataReady(data);
		}
	}

	/**
	 * 设定事件监听
	 * @param oListener
	 */
	public void setListener(WaveformListener oListener) {
		listener = oListener;
	}

	/**
	 * 开启线程。
	 * @param oPath
	 * @param oDurationMs
	 * @param oCount
	 */
	public void startExtraction(String oPath, int oDurationMs, int oCount) {

		// 目标文件名
		path = oPath;

		// 时长
		durationMs = oDurationMs;

		// 列数
		columnCount = oCount;

		// A Thread can be started only once, so each extraction needs a new instance.
		start();
	}

	/**
	 * 在线程中按固定间隔抽取波形数据。
	 */
	@Override
	public void run() {
		FileInputStream fileinput = null;
		// 源文件
		File pickedFile = new File(path);
		if (!pickedFile.exists()) {
			Logger.log("samplethread", "file not found");
			notifyFailed();
			return;
		}

		int width = 0;
		int cursor = 0;
		long readLength = 0;

		try {

			fileinput = new FileInputStream(pickedFile);
			// 源文件字节长度
			float length = pickedFile.length();

			//需要取的数据长度
			width = (int) (durationMs / 1000 / 30.0f * columnCount);

			// 每隔需要跳过的字节数据
			long skipLength = (int) (length / width);

			//读取录音的数据，每隔一段数据读取 
			byte[] audioData = new byte[width];
			// width is whole seconds divided by 30, times the column count: 60000 ms and 10
			// columns give 60 / 30 * 10 = 20 bytes, while 1500 ms truncates to 0. A 1,920,000-byte
			// file with width 20 then skips 96,000 bytes per step.
			Logger.log("lisi2", "len=" + length);
			Logger.log("lisi2", "width=" + width);

			// A file shorter than width bytes takes the else branch and ends in notifyFailed.
			if (!(length < width)) {

				// 跳跃
				readLength = fileinput.skip(skipLength);
				// One byte is read after each full skip; the loop stops at the first short skip,
				// such as at end of file, or once width bytes are taken, and unfilled entries stay
				// 0.
				while (readLength == skipLength && !cancelled && cursor < width) {
					// 读取读进元素
					fileinput.read(audioData, cursor, 1);

					cursor++;
					if (cancelled) {
						break;
					}
					readLength = fileinput.skip(skipLength);
				}
				if (fileinput != null) {

					fileinput.close();
				}

				if (!cancelled) {
					notifyData(audioData);
					// Returning here still runs the finally block.
					return;
				}
			} else {

				Logger.log("lisi2", "出错");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (fileinput != null) {
				try {
					fileinput.close();
					fileinput = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Every path that does not return with data ends here, and it reports failure unless
		// cancelled.
		if (!cancelled) {
			notifyFailed();
		}
	}
}
