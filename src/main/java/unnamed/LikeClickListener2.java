package unnamed;

import android.view.View;

/**
 * Like button tap. Sends the position to onLike, which unlikes and removes the entry.
 */
final class LikeClickListener2 implements View.OnClickListener {

	final UserLikeAdapter adapter;
	final int position;

	LikeClickListener2(UserLikeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onLike(position);
	}

}
