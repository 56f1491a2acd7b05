package unnamed;

import android.view.View;

/**
 * Content area tap. Goes to onPlayClick, same as a tap on the row.
 */
final class UserLikePlayClickListener implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;

	UserLikePlayClickListener(UserLikeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onPlayClick(position);
	}

}
