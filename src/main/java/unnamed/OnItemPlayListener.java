package unnamed;

/**
 * Voice item item列表事件监听
 */
public interface OnItemPlayListener {
	/**
	 * 客户端播放事件
	 * @param position    当前点击项
	 * @param playing     当前播放项
	 */
	void onItemAction(int position, int playing);
}
