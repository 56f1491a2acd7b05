/*
 * Forwards a click on whichever view it is attached to as onItemClick, for the row position fixed
 * at construction.
 */
package unnamed;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;

	DetailClickListener(UserLikeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position);
	}

}
