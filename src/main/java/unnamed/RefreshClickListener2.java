/*
 * Click handler that starts a refresh of the wrapped list unless the list is already refreshing.
 */
package unnamed;

import android.view.View;

import com.iflytek.control.PullToRefreshListView;

public class RefreshClickListener2 implements android.view.View.OnClickListener {
	
	final PullToRefreshListView listView;

	private RefreshClickListener2(PullToRefreshListView listView) {
		super();
		this.listView = listView;
	}
	
	/**
	 * Only the list is kept; other is not stored.
	 */
	public RefreshClickListener2(PullToRefreshListView listView2, RefreshListAccessor other) {
	    this(listView2);
	}


	@Override
	public void onClick(View v) {
		// 4 表示正在刷新
		if (PullToRefreshListView.getRefreshState(listView) != 4) {
			
			listView.prepareForRefresh();
			listView.onRefresh();
		}
	}
}
