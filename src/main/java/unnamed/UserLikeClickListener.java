package unnamed;

import android.view.View;

/**
 * Like button tap. Sends the position to onLike, which unlikes and removes the entry.
 */
final class UserLikeClickListener implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;

	UserLikeClickListener(UserLikeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onLike(position);
	}

}
