/*
 * Forwards a click as onSetWork for the fixed row position. It passes the holder's setWorkButton,
 * read when the click happens, rather than the clicked view.
 */
package unnamed;

import android.view.View;

final class SetWorkClickListener implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;
	final UserLikeViewHolder holder;

	SetWorkClickListener(UserLikeAdapter adapter, int position,
			UserLikeViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onSetWork(position, holder.setWorkButton);
	}

}
