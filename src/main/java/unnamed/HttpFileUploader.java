package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Call openConnection before start, because run uses the connection it creates.
 */
public class HttpFileUploader extends Thread {
	private Context context;

	private String filePath = null;

	private StreamListener listener = null;

	private HttpURLConnection connection = null;

	private InputStream inputStream = null;

	public HttpFileUploader(Context context) {
		this.context = context;
	}

	/**
	 * Sends the code to the listener's onError when a listener is set.
	 */
	private void notifyStatus(int statusCode) {
		if (listener != null) {

			listener.onError(statusCode);
		}
	}

	/**
	 * True when there is no context, no network name, or a name containing "wap"; only then does
	 * the connection use the default proxy.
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

	/**
	 * Closes the response stream handed to the listener, which run leaves open.
	 */
	public void closeStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setListener(StreamListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置上传文件的地址
	 * 
	 * @param path
	 */
	public void setFilePath(String path) {
		this.filePath = path;
	}

	/**
	 * 远程URLConnection属性配置
	 * 
	 * @param URL_NAME
	 * @param key
	 */
	public void openConnection(String URL_NAME, String key) {
		try {
			java.net.URL url = new URL(URL_NAME);
			if (useDirectConnection())
				connection = (HttpURLConnection) url.openConnection();
			else
				connection = (HttpURLConnection) url
						.openConnection(Proxy.NO_PROXY);
			connection.setDoOutput(true); // 允许输出流
			connection.setDoInput(true); // 允许输入流
			connection.setRequestMethod("POST"); // 请求方式
			connection.setDefaultUseCaches(false); // 不允许使用缓存
			connection.setInstanceFollowRedirects(false);
			// 300000 ms is five minutes for both connecting and reading.
			connection.setConnectTimeout(300000);
			connection.setReadTimeout(300000);
			connection.setRequestProperty("Accept", key);
			connection.setRequestProperty("Content-type", key);
			connection.setRequestProperty("Connection", "Keep-Alive");

		} catch (IOException e) {
			this.notifyStatus(0);
			e.printStackTrace();
		}
		
	}

	@Override
	public void run() {
		try {
			LogUtil.log("录音文件", "录音文件" + filePath);
			File file = new File(filePath);
			if (file.exists()) {
				LogUtil.log("录音文件", "录音文件存在");
			}
			LogUtil.log("****", "文件长度：" + file.length());
			if (connection == null) {
				return;
			}
			// A missing file has length 0, so the header says 0 and no body is written.
			connection.setRequestProperty("Content-Length",
					String.valueOf(file.length()));
			connection.connect();

			if (file.exists()) {
				OutputStream os = connection.getOutputStream();
				try {
					InputStream is = new FileInputStream(filePath);
					try {
						byte[] buffer = new byte[1024];
						int len = 0;
						// Stops once read returns 0 or -1.
						while ((len = is.read(buffer)) > 0) {
							LogUtil.log("jjskdfjakfk", len + "");
							os.write(buffer, 0, len);
						}
						os.flush();
					} finally {
						is.close();
					}
				} finally {
					os.close();
				}

				// 接收服务器的响应结果
				int sCode = connection.getResponseCode();
				LogUtil.log("voicesearch", "执行到此处："+sCode);
				// The codes follow StreamListener: 408 maps to 2, 404 to 1 and anything else to 0.
				if (sCode != HttpURLConnection.HTTP_OK) {
					if (sCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
						notifyStatus(2);
					} else {
						if (sCode == HttpURLConnection.HTTP_NOT_FOUND) {
							notifyStatus(1);
						} else {
							notifyStatus(0);
						}
					}
					LogUtil.log("somusic", "StatusCode:" + sCode);
				} else {
					// Kept in a field so closeStream can close it after the listener is done.
					inputStream = connection.getInputStream();
					LogUtil.log("aaaaaaaaaaaaaaa", "bbbbbbb"+inputStream.toString());
					if (listener != null && inputStream != null) {
						listener.onStream(inputStream);
					}
				}
			} else {
				this.notifyStatus(0);
			}
		} catch (IOException e) {
			LogUtil.log("voicesearch", "异常："+e.getMessage());
			this.notifyStatus(0);
			e.printStackTrace();
		}

	}

}
