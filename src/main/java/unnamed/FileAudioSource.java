/*
 * Local PCM recording used as a clip segment. startEncode hands the file to an AudioEncodeWorker
 * thread, which fills durationMs and reports back through notifyReady or notifyError to the
 * inherited listener. init cancels that worker by setting the shared cancelled flag and
 * interrupting it. Reads go through one lazily opened stream: close opens it on the file named by
 * getName, processBuffer reads from it, and open releases it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 本地音频文件源，负责录音数据的处理与MP3编码。
 */
public class FileAudioSource extends ClipSegment{

	int durationMs = -1;
	String recordingPath;
	boolean cancelled = false;
	private AudioEncodeWorker worker;
	private FileInputStream inputStream;

	public FileAudioSource(int oIndex, String filePath) {
		super(oIndex);
		setName(filePath);
		inputStream = null;
	}

	final void notifyReady() {

		if (null != listener) {
			listener.onCreated();
		}
	}
	
	final void notifyError() {

		if (null != listener) {
			listener.onResult(-1,false);
		}
	}


	@Override
	public int processBuffer(byte[] buffer) throws IOException {

		// -3 marks a read attempted with no open stream, distinct from the -1 a stream returns at
		// end of file.
		int result = -3;
		if (null != inputStream) {
			inputStream.available();
			result = inputStream.read(buffer);
		}
		return result;
	}

	public void prepare() throws IOException {
		// A negative durationMs means no length has been derived yet; with the same formula as the
		// worker, 64,000 bytes give 2,000 ms.
		if (durationMs < 0) {
			File file = new File(name);
			file.length();

			if (file != null) {
				// 256kbps PCM
				durationMs = (int) (file.length() * 1000L * 8L / 256000L);
			}
		}

		if (null != listener) {
			listener.onCreated();
		}
	}

	public void startEncode(String recordingPath,String filePath) {
		this.recordingPath = recordingPath;
		this.filePath = filePath;
		this.cancelled = false;
		worker = new AudioEncodeWorker(this);
		worker.start();
	}

	@Override
	public void init() {
		cancelled = true;
		if (null != worker) {
			worker.interrupt();
		}
	}

	@Override
	public void open() throws IOException {
		if (null != inputStream) {
			inputStream.close();
		}
		inputStream = null;
	}

	@Override
	public void close() throws FileNotFoundException {
		if (null == inputStream) {
			inputStream = new FileInputStream(getName());
		}
	}

	@Override
	public int getByteSize() {
		return durationMs;
	}

	@Override
	public boolean isReady() {
		return (new File(name).exists() && 0 < durationMs);
	}
}
