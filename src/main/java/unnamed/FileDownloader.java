/*
 * Downloads a list of files one after another. start resets the index and calls startCurrent,
 * which skips files already present and otherwise opens the task's temp path and hands it to a new
 * Downloader. Downloader callbacks are posted to DownloadHandler, which moves the temp file into
 * place and calls advance or notifyAllDone. The handler, the index, the task list and the open
 * output stream are shared with DownloadHandler.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 文件下载器
 * 
 */
public class FileDownloader implements DownloaderListener {
	private Downloader downloader = null;
	List tasks = new ArrayList();
	private FileDownloaderListener listener;
	// 当前索引
	int index = 0;
	/**
	 * Created with the constructing thread's Looper, so that thread must have one and receives
	 * every callback.
	 */
	private DownloadHandler handler = new DownloadHandler(this);
	FileOutputStream outputStream;
	private Context context;

	public FileDownloader(Context context) {
		this.context = context;
	}

	void notifyError(int code) {
		try {
			listener.onDownloadError(this, code);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void startCurrent() {
		if (index < tasks.size()) {
			String url = ((FileDownloadTask) tasks.get(index)).url;
			String path = ((FileDownloadTask) tasks.get(index)).filePath;
			boolean exist = false;
			File file;
			if (path != null) {
				file = new File(path);
				// An empty file counts as missing and is downloaded again.
				exist = file.exists() && file.length() > 0;
			}

			if (exist) {
				// At the last task it reports all done rather than calling advance, which would
				// find nothing left to start.
				if (index + 1 >= tasks.size()) {
					index++;
					notifyAllDone();
				} else {
					advance();
				}
			} else {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					outputStream = new FileOutputStream(
							((FileDownloadTask) tasks.get(index)).getTempPath());
				} catch (Exception exception) {
					// If the temp file cannot be opened, nothing is started and the listener hears
					// of it as of a failed download.
					notifyError(-1);
					return;
				}
				downloader = new Downloader(context);
				downloader.setMobileNetwork(isMobileNetwork());
				downloader.download(url, outputStream, this);
			}
		}
	}

	private boolean isMobileNetwork() {
		if (context != null) {

			String apn = NetworkUtil.getNetworkName(context);
			// A null network name is treated as Wifi, so mobile means any other name; with no
			// context the answer is mobile.
			apn = apn == null ? "Wifi" : apn;
			apn = apn.trim();
			return !"Wifi".equalsIgnoreCase(apn);
		}
		return true;
	}

	final void advance() {
		index++;
		startCurrent();
	}

	final void notifyAllDone() {
		if (listener != null) {
			listener.onAllDownloaded(this);
		}
	}

	public void clearTasks() {
		while (!tasks.isEmpty()) {
			tasks.remove(0);
		}

		index = 0;
	}

	@Override
	public void onError(int code, String msg) {
		Message message = new Message();
		message.what = 2;
		message.arg1 = code;
		handler.sendMessage(message);
	}

	@Override
	public void onProgress(String url, long length, String id) {

	}

	public void addTasks(List tasks) {
		if (tasks != null) {
			int count = tasks.size();
			for (int i = 0; i < count; i++) {
				FileDownloadTask task = (FileDownloadTask) tasks.get(i);
				if (task != null) {
					if (task.url != null
							&& task.url.toLowerCase().startsWith("http://")
							&& task.filePath != null) {
						this.tasks.add(task);
					}
				}
			}
		}

	}

	@Override
	public void onStart() {
		handler.sendEmptyMessage(1);
	}

	public void start() {
		index = 0;
		if (tasks.size() > 0) {
			startCurrent();
		}
	}

	public void stop() {
		if (downloader != null) {
			downloader.cancel();
		}
	}
}
