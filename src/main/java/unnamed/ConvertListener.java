package unnamed;

/**
 * 转码监听类
 */
public interface ConvertListener {
	/**
	 * 转换完成回调
	 * @param task 转码线程
	 * @param cancelled 是否取消
	 * @param resultCode 结果
	 * @param tag 转码线程的标识号
	 */
	void onConvertFinished(Thread task, boolean cancelled, int resultCode, int tag);
}
