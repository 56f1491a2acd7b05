package unnamed;

/**
 * Progress and error callbacks for a download; ImageLoader relays them through its handler.
 */
public interface DownloaderListener {
	
	
	/**
	 * 
	 * 开始加载
	 * 
	 */
	public void onStart();


	/**
	 * 正在加载
	 * 
	 */
	public void onProgress(String url, long progress, String title);

	/**
	 * 加载错误
	 * 
	 */
	public void onError(int sttatusCode, String info);
}
