/*
 * Runs one API call: execute builds the URL through the subclass, starts a Downloader that writes
 * the response into an in-memory buffer, and keeps the listener and the request type as id.
 * Downloader's onStart callback is where the subclass parses the buffer and the result is
 * delivered, while onError forwards failures; after cancel, neither reaches the listener.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;

/**
 * HTTP 请求
 */
public abstract class HttpRequest implements DownloaderListener {

	private ByteArrayOutputStream buffer = null;
	private boolean cancelled = false;
	private Downloader downloader = null;
	private HttpRequestListener callback;
	protected int requestId = 0;

	/**
	 * 解析返回
	 * 
	 * @param arrayOutputStream
	 *            响应体字节数
	 * @return ApiResult
	 */
	protected abstract ApiResult parseResponse(
			ByteArrayOutputStream arrayOutputStream);

	/**
	 * 构建请求url
	 * 
	 * @param baseRequest
	 * @param random
	 * @return String
	 */
	protected abstract String buildUrl(BaseRequest baseRequest, String random);

	public void cancel() {
		this.cancelled = true;
		if (this.downloader != null) {
			downloader.cancel();
		}
	}

	/**
	 * The result may be null when parsing failed; it is still delivered.
	 */
	private void finish(ApiResult result) {
		try {
			buffer.flush();
			buffer.close();

			if (this.callback != null && !cancelled) {
				callback.onHttpRequestCompleted(result, requestId);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 请求错误
	 *
	 * @param code
	 *            错误代码
	 */
	@Override
	public void onError(int code, String msg) {
		if (this.callback != null && !cancelled)
			this.callback.onHttpRequestError(code, requestId, msg);
	}

	/**
	 * 执行
	 * 
	 * @param baseRequest 基本信息
	 * @param requestListener 请求监听
	 * @param key
	 * @param random
	 */
	public void execute(BaseRequest baseRequest,
			HttpRequestListener requestListener, byte[] key, String random, Context context) {
		Logger.debug("zhangsan", "BaseRequest request :--->"
				+ baseRequest.getContent());
		String url = this.buildUrl(baseRequest, random);

		Logger.info(this.getClass().getSimpleName(), "request url:" + url);

		this.callback = requestListener;
		// The request type, not a separate id, identifies the reply in listener callbacks.
		this.requestId = baseRequest.getRequestType();
		this.downloader = new Downloader(key,context);
		this.buffer = new ByteArrayOutputStream();
		this.buffer.reset();

		this.downloader.download(url, buffer, this, key);
	}

	@Override
	public void onProgress(String value, long total, String datetime) {
		// NOP
	}

	@Override
	public void onStart() {
		Logger.debug("zhangsan", "请求完成");
		finish(parseResponse(buffer));
	}
}
