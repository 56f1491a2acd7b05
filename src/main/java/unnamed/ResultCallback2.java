package unnamed;

/**
 * Single callback carrying a success flag.
 */
public interface ResultCallback2 {
	/**
	 * 回调接口
	 */
	void onResult(boolean result);
}
