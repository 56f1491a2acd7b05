/*
 * Sends an InputStream to a URL as a POST body on its own thread and passes the response stream to
 * a StreamListener. Callers set the listener and the source, call openConnection, then start the
 * thread. run writes the body in 4096-byte chunks, maps non-200 status codes to error types, and
 * disconnects when it ends. cancel may be called from another thread: it sets a volatile flag that
 * stops the copy loop and silences error callbacks, and closes whichever streams are still open.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class StreamUploader extends Thread {
	private Context context;

	private StreamListener listener = null;

	private HttpURLConnection connection = null;

	/**
	 * Volatile because cancel, on another thread, closes and nulls it.
	 */
	private volatile InputStream sourceStream = null;

	private volatile InputStream responseStream = null;

	private volatile boolean cancelled = false;

	/**
	 * The body is sent only when this is greater than 0.
	 */
	private int contentLength = 0;

	public StreamUploader(Context context) {
		this.context = context;
	}

	/**
	 * Errors after cancel are dropped, since closing the streams in cancel can make run fail.
	 */
	private void notifyError(int type) {
		if (cancelled)
			return;
		if (listener != null) {
			listener.onError(type);
		}
	}

	/**
	 * Returns true when there is no context, when the network name is null, or when the name
	 * contains "wap" in any case; e.g. "cmwap" gives true and "WIFI" gives false.
	 */
	private boolean useDirectConnection() {
		if (context != null) {
			String networkName = NetworkUtil.getNetworkName(context);
			if (networkName != null
					&& !networkName.toLowerCase().contains("wap"))
				return false;
		}
		return true;
	}

	public void cancel() {
		cancelled = true;
		try {
			if (responseStream != null) {
				responseStream.close();
				responseStream = null;
			}
			if (sourceStream != null) {
				sourceStream.close();
				sourceStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setListener(StreamListener listener) {
		this.listener = listener;
	}

	public void setSource(InputStream sourceStream, int length) {
		this.sourceStream = sourceStream;
		this.contentLength = length;
	}

	public void openConnection(String URL_NAME, String key) {
		// Clears the flag so a previously cancelled uploader can send again.
		cancelled = false;
		try {
			java.net.URL url = new URL(URL_NAME);
			if (useDirectConnection())
				connection = (HttpURLConnection) url.openConnection();
			else
				connection = (HttpURLConnection) url
						.openConnection(Proxy.NO_PROXY);
			// Both timeouts are 300000 ms, i.e. five minutes.
			connection.setConnectTimeout(300000);
			connection.setReadTimeout(300000);
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Authorization", "Basic");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
		} catch (IOException e) {
			this.notifyError(0);
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		try {
			// Without a source or a positive length, nothing is sent and no callback fires; the
			// finally block still disconnects.
			if (sourceStream != null && contentLength > 0) {
				// Must be set before getOutputStream, because HttpURLConnection rejects request
				// properties once connected.
				connection.setRequestProperty("Content-Length",
						String.valueOf(contentLength));

				OutputStream os = connection.getOutputStream();

				byte[] buffer = new byte[4096];
				int len = 0;
				// Stops at end of stream, on a read of 0 bytes, or once cancelled.
				while ((len = sourceStream.read(buffer)) > 0 && !cancelled) {
					LogUtil.log("somusic", "读取数据量：" + len);
					os.write(buffer, 0, len);
				}
				os.flush();
				os.close();
				connection.connect();

				sourceStream.close();
				sourceStream = null;

				// 接收服务器的响应结果
				int sCode = connection.getResponseCode();
				LogUtil.log("voicesearch", "执行到此处："+sCode);
				// A 408 maps to type 2, a 404 to type 1, and any other non-200 code, e.g. 500, to
				// type 0, matching StreamListener's error types.
				if (sCode != HttpURLConnection.HTTP_OK) {
					if (sCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						this.notifyError(2);
					} else {
						if (sCode == HttpURLConnection.HTTP_NOT_FOUND) {
							this.notifyError(1);
						} else {
							this.notifyError(0);
						}
					}
					LogUtil.log("somusic", "StatusCode:" + sCode);
				} else {
					// Kept in a field so cancel can close it while the listener reads; the
					// listener must consume it inside onStream, because finally disconnects
					// afterwards.
					responseStream = connection.getInputStream();
					LogUtil.log("somusic", "服务器数据："+responseStream.toString());
					if (listener != null && responseStream != null
							&& !cancelled) {
						listener.onStream(responseStream);
					}
				}
				
			}
		} catch (IOException e) {
			LogUtil.log("voicesearch", "IO异常："+e.getMessage());
			this.notifyError(0);
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.log("voicesearch", "异常："+e.getMessage());
			this.notifyError(0);
			e.printStackTrace();
		} finally {
			// Closes the source when an error ended the write early. The field is read once, since
			// cancel may null it meanwhile.
			FileUtils.closeQuietly(sourceStream);
			sourceStream = null;
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}

	}

}
