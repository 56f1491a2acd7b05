/*
 * Click listener that starts a refresh on the given DropDownToRefreshListView unless its state is
 * already REFRESHING, so taps during a refresh do nothing. The public constructor ignores its
 * second argument.
 */
package unnamed;

import android.view.View;

import com.iflytek.control.DropDownToRefreshListView;

public class DropDownRefreshClickListener implements View.OnClickListener {

	final DropDownToRefreshListView listView;

	private DropDownRefreshClickListener(DropDownToRefreshListView listView) {
		this.listView = listView;
	}

	public DropDownRefreshClickListener(DropDownToRefreshListView listView, SyntheticAccessMarker access) {
		this(listView);
	}

	@Override
	public void onClick(View v) {
		RefreshState state = DropDownToRefreshListView.getState(listView);
		if (state == RefreshState.REFRESHING) {
			// 正在刷新，不做操作
			return;
		} else {
			// 触发刷新操作
			listView.triggerRefresh();
		}
	}

}
