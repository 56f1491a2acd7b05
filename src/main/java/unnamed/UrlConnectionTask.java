/*
 * Base for HTTP connections that carry a range. open builds a connection to the URL, sets
 * 30-second timeouts and identity encoding, lets the subclass add range headers through
 * configureRange, then connects. useProxy picks the system's default proxy handling when true and
 * Proxy.NO_PROXY when false.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * URL_NAME连接
 * 
 */
public abstract class UrlConnectionTask {
	/**
	 * Static, so it holds the URL most recently opened by any instance.
	 */
	protected static java.net.URL url = null;
	protected HttpURLConnection connection = null;

	/**
	 * 关闭链接
	 */
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	/**
	 * 配置一个新链接
	 */
	public abstract void configureRange(long range1, long range2);

	public void open(String URL_NAME, long range1, long range2)
			throws IOException {
		URL target = new URL(URL_NAME);
		url = target;
		if (useProxy()) {
			connection = (HttpURLConnection) target.openConnection();
		} else {
			connection = (HttpURLConnection) target
					.openConnection(Proxy.NO_PROXY);
		}
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestProperty("Connection", "Keep-Alive");
		// Must run before connect, since request headers cannot change after connecting.
		configureRange(range1, range2);
		connection.connect();
	}

	public boolean useProxy() {
		return true;
	}
}
