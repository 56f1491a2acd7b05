package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/*
 *  用DownloadController来实现下载功能。
 * */
public abstract class ClipDownloadTask {
	/**
	 * Base for clips that fetch a file into a folder, decode it to pcm there, and then process
	 * sourcePath into targetPath.
	 */
	protected String sourcePath;
	protected String targetPath;
	protected volatile boolean cancelled;
	protected VoiceSample voiceSample;

	protected Context context;
	DownloadController downloader;
	LoadListener callback;
	private Object callbackTarget;
	private AudioNormalizer decoder;


	public ClipDownloadTask(Context context) {
		this.context = context;
	}

	public void setCallback(LoadListener cb) {
		callback = cb;
	}

	public void setPaths(String src, String dst) {
		sourcePath = src;
		targetPath = dst;
	}

	protected void decodeFile(String sourceFile, String targetFile,
			String folder) {
		// Once cancelled, nothing is decoded and onFinished is not called.
		if (cancelled) // 已经被取消了就直接返回。
			return;

		decoder = new AudioNormalizer();
		// 解码已下载的文件
		String sf = folder + sourceFile;
		String tf = folder + targetFile;
		try {
			decoder.decodeAndNormalize(sf, tf);
		} catch (IOException e) {
			e.printStackTrace();
			// -1 is the listeners' failure report.
			if (callback != null)
				callback.onProgress(-1);
			return;
		}

		if (callback != null)
			callback.onFinished(callbackTarget);
	}

	public void setResource(VoiceSample sm) {
		this.voiceSample = sm;
	}

	public abstract boolean process(); // 处理。由子类实现。

	// 使用DownloadController来下载，下载完成后自动解码，从而得到pcm文件。
	public boolean prepareFile(String sourceUrl, final String downloadFile,
			final String decodeFile, final String folder) {
		final String sf = folder + downloadFile;
		// Returns false only for a null argument. Otherwise it returns true once decoding or the
		// download has started.
		if (sourceUrl == null || downloadFile == null || decodeFile == null
				|| folder == null)
			return false;

		File file = new File(sf);
		if (file.exists()) {
			decodeFile(downloadFile, decodeFile, folder);
		} else {
			// 先下载
			DownloadInfo info = new DownloadInfo();
			info.setUrl(sourceUrl);
			info.setFileName(downloadFile);

			// The controller is kept in a field so cancel() can stop it. The complete listener
			// clears it.
			downloader = new DownloadController(context, folder);
			downloader.setShowDialog(false);
			
			// 下载完成后，自动解码
			downloader.setCompleteListener(new DownloadCompleteListener(this,
					downloadFile, decodeFile, folder));
			
			downloader.setProgressListener(new ProgressForwarder(this));
			
			downloader.download(info);
		}

		return true;
	}

	// 准备资源文件：已下载则直接解码，否则先下载
	public abstract void load();

	public boolean isReady() {
		return sourcePath != null && targetPath != null
				&& new File(sourcePath).exists();
	}

	protected abstract void onRelease();

	public String getTargetPath() {
		return targetPath;
	}

	public void ensureLoaded() {
		if (!isReady()) {
			load();
		}

	}

	public void cancel() {
		// Set the flag first so decoding and the processing loops see it.
		cancelled = true;
		if (downloader != null)
			downloader.stopDownload();

		if (decoder != null)
			decoder.cancel();

		onRelease();
	}
}
