package unnamed;

import android.view.View;

import com.iflytek.control.DropDownToRefreshListView2;

public class DropDownRefreshClickListener2 implements View.OnClickListener {
	final DropDownToRefreshListView2 listView;

	private DropDownRefreshClickListener2(DropDownToRefreshListView2 listView) {
		this.listView = listView;
	}

	/**
	 * The tag argument is ignored.
	 */
	public DropDownRefreshClickListener2(DropDownToRefreshListView2 listView,
			SyntheticAccessMarker tag) {
		this(listView);
	}

	@Override
	public void onClick(View view) {
		// Clicks during a running refresh are ignored, so this listener never starts a second
		// refresh.
		if (DropDownToRefreshListView2.getState(listView) != RefreshState2.REFRESHING) {
			listView.triggerRefresh();
		}
	}
}
