/*
 * A clip segment backed by an MP3 that must be converted before use. startConversion launches an
 * AudioConvertThread that writes the result to name, and onConvertDone then wraps that file in a
 * FileAudioSource. processBuffer, open and close delegate to that source and throw an IOException
 * until it exists, while getByteSize and isReady return 0 and false. The stopped flag and the
 * paths are shared with the thread, which reads them directly.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class LocalAudioSource extends ClipSegment {
	// PCM文件音频源
	private FileAudioSource encoder = null;
	// 转换线程
	private transient AudioConvertThread converter;
	// 转换停止
	boolean stopped = false;
	/** 当前正在转换的mp3文件 */
	String sourcePath = null;
	/** 是否使用新的MP3文件，设置源文件采用此标记位 */
	boolean useSourcePath = false;

	/**
	 * 构造函数
	 * 
	 * @param index
	 *            序号
	 */
	public LocalAudioSource(Context context, String cosId, int index) {
		// filePath and name are inherited fields, and both are derived from cosId.
		super(index);
		// 得到mp3文件地址
		filePath = StoragePaths.getInstance().getMyWorksMp3Path(cosId);
		useSourcePath = false;
		// 得到pcm文件地址
		name = StoragePaths.getInstance().getMyWorksPcmPath(cosId);

	}

	void reportError(int err) {
		if (listener != null) {
			// Error codes come from the conversion thread; without a listener they are dropped.
			listener.onResult(err, false);
		}
	}

	/**
	 * 转换完成
	 */
	final void onConvertDone() {

		encoder = new FileAudioSource(getIndex(), name);
		try {
			// A failed prepare is only printed: the source is kept and onCreated still fires.
			encoder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (listener != null) {
			listener.onCreated();
		}
	}

	@Override
	public int processBuffer(byte[] ptr) throws IOException {
		if (encoder == null) {
			throw new IOException("请先调用create()方法");
		}
		return encoder.processBuffer(ptr);
	}

	/**
	 * 创建，解码
	 */
	public void startConversion() {
		// A null filePath or a missing input file starts nothing and reports nothing.
		if (filePath != null) {
			boolean canDecoder = false;

			if (useSourcePath) {
				if (new File(sourcePath).exists()) {
					canDecoder = true;
				}
			} else {
				// 判断mp3文件是否存在
				if (new File(filePath).exists()) {
					canDecoder = true;
				} else {
					Logger.log("liangma", "mp3文件不存在");
				}
			}

			if (canDecoder) {
				// stopped is cleared before the new thread starts, so an earlier stop does not end
				// it.
				stopped = false;
				converter = new AudioConvertThread(this);
				converter.start();
			}
		}
	}

	/**
	 * 设置分享源文件的路径
	 */
	public void setSourcePath(String sourcePath) {
		if (sourcePath != null) {
			this.sourcePath = sourcePath;
			useSourcePath = true;
		} else {
			// null switches back to converting filePath directly but keeps the old sourcePath
			// value.
			useSourcePath = false;
		}
	}

	/** The text and anchor of a written clip travel as its item text and anchor id. */
	public void setText(String text) {
		setTempPath(text);
	}

	public void setAnchorId(String anchorId) {
		setDownloadUrl(anchorId);
	}

	@Override
	public void init() {
		if (converter != null) {
			// A running conversion is signalled through both the flag and an interrupt.
			stopped = true; // 收到退出信号
			converter.interrupt();
		}
		if (encoder != null) {
			encoder.init();
		}
	}

	@Override
	public void open() throws IOException {
		if (encoder == null) {
			throw new IOException("请先调用create()方法");
		}
		encoder.open();
	}

	@Override
	public void close() throws IOException {
		if (encoder == null) {
			throw new IOException("请先调用create()方法");
		}
		encoder.close();
	}

	@Override
	public int getByteSize() {
		return encoder != null ? encoder.getByteSize() : 0;
	}

	@Override
	public boolean isReady() {
		return encoder != null ? encoder.isReady() : false;
	}

}
