package unnamed;

/**
 * Called by DropDownToRefreshListView(2) when the user pulls the list down or taps its header to
 * reload it.
 */
public interface OnRefreshListener {
	void onRefresh();
}
