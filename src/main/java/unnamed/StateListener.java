package unnamed;

/**
 * state listener.<br>
 */
public interface StateListener {
	/**
	 * 状态改变事件。<br>
	 */
	public void onStateChanged(boolean oState, int nValue);
}
