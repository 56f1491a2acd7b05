/*
 * Forwards a click as onPlayClick, through the adapter's listener, for the row position fixed at
 * construction.
 */
package unnamed;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;

	RowClickListener(UserLikeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onPlayClick(position);
	}

}
