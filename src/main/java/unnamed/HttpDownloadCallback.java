package unnamed;

/**
 * Only the two notifier classes post to the UI thread; other events fire on the thread running the
 * task.
 */
public interface HttpDownloadCallback {
	/**
	 * 下载开始事件
	 */
	public void onDownloadStart();
	
	/**
	 * 进度事件
	 * @param downloadRecord 当前下载进度
	 */
	public void onProgress(DownloadInfo downloadRecord);
	
	/**
	 * 下载完毕事件
	 */
	public void onComplete();
	
	/**
	 * 下载异常事件
	 */
	public void onError();
	
	/**
	 * 空间不足的异常事件
	 */
	public void onInsufficientSpace();
	
	/**
	 * 网络异常事件
	 */
	public void onNetworkUnavailable();
	
}
