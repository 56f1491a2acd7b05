package unnamed;

/**
 * 格式转换事件的回调接口<br>
 */
public interface ConvertCallback {
	/**
	 * 格式转换结束
	 * @param thread
	 *            the source thread.
	 * @param cancelled
	 *            whether or not it's cancelled.
	 * @param result
	 *            the operation result.
	 * @param message
	 *            the error message.
	 */
	public void onConvertFinished(Thread thread, boolean cancelled, boolean result, String message);
}
