package com.iflytek.http;

import android.content.Context;

import com.iflytek.util.imagefetcher.InputStreamWithOpen;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import unnamed.NetworkUtil;

/**
 * Reads a URL over one or more HTTP connections. With fragment download on, the body is fetched
 * in ranges of FRAGMENT_SIZE bytes, one connection each; a read that fails reconnects at the byte
 * it stopped at, up to the retry count. getContentLength is the whole file's length, also when
 * the stream starts past byte 0.
 */
public class MultiInputStream extends InputStreamWithOpen {
	private static final int FRAGMENT_SIZE = 256 * 1024;

	private final URL url;
	private final Context context;
	private long position;
	private boolean useFragmentDownload = true;
	private int retryCount = 3;
	private HttpURLConnection connection;
	private InputStream input;
	private int responseCode = -1;
	private long contentLength = -1;
	/** Exclusive end of the range the current connection serves; -1 when it serves to the end. */
	private long rangeEnd = -1;
	private String contentType;
	private String realUrl;
	private boolean closed;

	public MultiInputStream(String url, Context context) throws MalformedURLException {
		this(new URL(url), 0L, context);
	}

	public MultiInputStream(URL url, long offset, Context context) {
		this.url = url;
		this.position = offset;
		this.context = context;
		this.realUrl = url.toString();
	}

	public void setUseFragmentDownload(boolean useFragmentDownload) {
		this.useFragmentDownload = useFragmentDownload;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * An HTTP error status does not throw here: getResponseCode tells it, and reading throws.
	 */
	@Override
	public void open() throws IOException {
		closed = false;
		connect();
	}

	/**
	 * Like the uploaders: a WAP network (or no context) goes through the default proxy, any other
	 * network connects straight to the host.
	 */
	private boolean useProxy() {
		if (context != null) {
			String name = NetworkUtil.getNetworkName(context);
			if (name != null && !name.toLowerCase().contains("wap"))
				return false;
		}
		return true;
	}

	private void connect() throws IOException {
		disconnect();
		HttpURLConnection conn = (HttpURLConnection) (useProxy() ? url.openConnection() : url.openConnection(Proxy.NO_PROXY));
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (useFragmentDownload) {
			long end = position + FRAGMENT_SIZE;
			if (contentLength > 0 && end > contentLength)
				end = contentLength;
			conn.setRequestProperty("Range", "bytes=" + position + "-" + (end - 1));
		} else if (position > 0) {
			conn.setRequestProperty("Range", "bytes=" + position + "-");
		}
		connection = conn;
		responseCode = conn.getResponseCode();
		realUrl = conn.getURL().toString();
		contentType = conn.getContentType();
		if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
			// Content-Range: bytes first-last/total
			String range = conn.getHeaderField("Content-Range");
			rangeEnd = -1;
			if (range != null && range.indexOf('-') > 0 && range.indexOf('/') > 0) {
				String last = range.substring(range.indexOf('-') + 1, range.indexOf('/')).trim();
				String total = range.substring(range.indexOf('/') + 1).trim();
				rangeEnd = Long.parseLong(last) + 1;
				contentLength = "*".equals(total) ? -1 : Long.parseLong(total);
			}
			input = conn.getInputStream();
		} else if (responseCode == HttpURLConnection.HTTP_OK) {
			// The server sent the whole body: drop the bytes already had.
			contentLength = conn.getContentLength();
			rangeEnd = -1;
			input = conn.getInputStream();
			long skip = position;
			while (skip > 0) {
				long n = input.skip(skip);
				if (n <= 0) {
					if (input.read() < 0)
						throw new EOFException("body shorter than offset " + position);
					n = 1;
				}
				skip -= n;
			}
		}
	}

	private void disconnect() {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			input = null;
		}
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		int n = read(one, 0, 1);
		return n == -1 ? -1 : one[0] & 0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (count == 0)
			return 0;
		int failures = 0;
		while (true) {
			try {
				if (closed)
					throw new IOException("stream closed");
				if (contentLength >= 0 && position >= contentLength)
					return -1;
				if (input == null || (rangeEnd >= 0 && position >= rangeEnd)) {
					connect();
					if (input == null)
						throw new IOException("HTTP " + responseCode + " from " + url);
				}
				InputStream in = input;
				if (in == null)
					throw new IOException("stream closed");
				int n = in.read(buffer, offset, count);
				if (n > 0) {
					position += n;
					return n;
				}
				if (rangeEnd >= 0 && position >= rangeEnd)
					continue;
				if (contentLength < 0)
					return -1;
				throw new EOFException("connection ended at byte " + position + " of " + contentLength);
			} catch (IOException e) {
				if (closed || failures >= retryCount)
					throw e;
				failures++;
				disconnect();
			}
		}
	}

	@Override
	public void close() throws IOException {
		closed = true;
		disconnect();
	}

	public int getResponseCode() {
		return responseCode;
	}

	public long getContentLength() {
		return contentLength;
	}

	public String getContentType() {
		return contentType;
	}

	public String getRealUrl() {
		return realUrl;
	}
}
