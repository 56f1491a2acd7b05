package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import com.iflytek.shring.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Fetches one URL on a thread of its own into the given stream: a GET, or a POST when a body is
 * given (the encrypted request of an API call). The listener hears onProgress while bytes come in,
 * onStart once everything is written (its callers treat it as the end of the transfer) and
 * onError with the HTTP status, or -1 when the connection fails. Nothing is reported after cancel.
 * start() instead downloads into a file, resuming after the bytes it already holds, for
 * DownloadService: progress and the end go to the progress and state listeners (on the handler
 * when one is set) and a progress notification is shown through the notifier.
 */
public class Downloader {
	private byte[] body;
	private String url;
	private OutputStream output;
	private DownloaderListener listener;
	private boolean useProxy = true;
	private volatile boolean cancelled = false;
	private HttpURLConnection connection;
	private Handler handler;
	private DownloadProgressListener progressListener;
	private DownloadStateListener stateListener;
	private NotificationManager notifier;
	private int shownPercent = -1;

	public Downloader(Context context) {
	}

	public Downloader(byte[] body, Context context) {
		this.body = body;
	}

	public void setMobileNetwork(boolean mobile) {
		this.useProxy = mobile;
	}

	public void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	public void download(String url, OutputStream output, DownloaderListener listener) {
		this.url = url;
		this.output = output;
		this.listener = listener;
		new Thread(new ProcessRunner(this)).start();
	}

	public void download(String url, OutputStream output, DownloaderListener listener, byte[] body) {
		this.body = body;
		download(url, output, listener);
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private void open(String url) throws IOException {
		URL target = new URL(url);
		connection = (HttpURLConnection) (useProxy ? target.openConnection()
				: target.openConnection(Proxy.NO_PROXY));
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Accept-Encoding", "identity");
	}

	void doDownload() {
		try {
			open(url);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				if (!cancelled && listener != null)
					listener.onError(code, connection.getResponseMessage());
				return;
			}
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			byte[] buf = new byte[8192];
			long received = 0;
			int n;
			while (!cancelled && (n = in.read(buf)) != -1) {
				output.write(buf, 0, n);
				received += n;
				if (listener != null)
					listener.onProgress(url, received, String.valueOf(total));
			}
			in.close();
			output.flush();
			if (!cancelled && listener != null)
				listener.onStart();
		} catch (Exception e) {
			if (!cancelled && listener != null)
				listener.onError(-1, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setProgressListener(DownloadProgressListener listener) {
		this.progressListener = listener;
	}

	public void setStateListener(DownloadStateListener listener) {
		this.stateListener = listener;
	}

	public void setNotifier(NotificationManager notifier) {
		this.notifier = notifier;
	}

	/**
	 * Runs on the calling thread. offset is the length of what path already holds; the server is
	 * asked for the rest and the file is rewritten from the start when it sends everything.
	 */
	public void start(String url, String path, long offset, Context context) {
		this.url = url;
		int state = DownloadStateListener.STATE_COMPLETE;
		RandomAccessFile file = null;
		try {
			open(url);
			if (offset > 0)
				connection.setRequestProperty("Range", "bytes=" + offset + "-");
			int code = connection.getResponseCode();
			// 416 on a resumed download: what path holds is already the whole file
			if (offset > 0 && code == 416)
				return;
			if (code != HttpURLConnection.HTTP_PARTIAL)
				offset = 0;
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
				throw new IOException("HTTP " + code);
			long length = connection.getContentLength();
			long total = length < 0 ? -1 : offset + length;
			File dest = new File(path);
			if (dest.getParentFile() != null)
				dest.getParentFile().mkdirs();
			if (length > 0 && dest.getAbsoluteFile().getParentFile().getUsableSpace() < length) {
				state = DownloadStateListener.STATE_STORAGE_FULL;
				return;
			}
			try {
				file = new RandomAccessFile(dest, "rw");
				file.setLength(offset);
				file.seek(offset);
			} catch (IOException e) {
				state = DownloadStateListener.STATE_STORAGE_ERROR;
				return;
			}
			InputStream in = connection.getInputStream();
			byte[] buf = new byte[8192];
			long downloaded = offset;
			int n;
			while (!cancelled && (n = in.read(buf)) != -1) {
				try {
					file.write(buf, 0, n);
				} catch (IOException e) {
					state = DownloadStateListener.STATE_STORAGE_ERROR;
					return;
				}
				downloaded += n;
				reportProgress(context, downloaded, total);
			}
			in.close();
		} catch (Exception e) {
			state = DownloadStateListener.STATE_FAILED;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			if (notifier != null)
				notifier.cancel(url.hashCode());
			if (!cancelled)
				reportState(state);
		}
	}

	private void reportProgress(Context context, final long downloaded, final long total) {
		int percent = total > 0 ? (int) (downloaded * 100 / total) : -1;
		if (notifier != null && percent >= 0 && percent != shownPercent) {
			shownPercent = percent;
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(context.getString(R.string.app_name))
					.setProgress(100, percent, false)
					.setOngoing(true)
					.build();
			notifier.notify(url.hashCode(), notification);
		}
		if (progressListener != null) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					progressListener.onProgress(downloaded, total);
				}
			};
			if (handler != null)
				handler.post(task);
			else
				task.run();
		}
	}

	private void reportState(final int state) {
		if (stateListener != null) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					stateListener.onStateChanged(state);
				}
			};
			if (handler != null)
				handler.post(task);
			else
				task.run();
		}
	}
}
