package unnamed;

/**
 * Single callback carrying a success flag.
 */
public interface LoadMoreResultCallback {
	/**
	 * 回调接口
	 */
	void onResult(boolean result);
}
