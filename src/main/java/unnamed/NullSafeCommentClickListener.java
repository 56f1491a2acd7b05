package unnamed;

import android.view.View;

/**
 * Nickname click. Same as CommentAvatarClickListener, but does nothing while the adapter has no
 * listener.
 */
class NullSafeCommentClickListener implements View.OnClickListener {
  final CommentAdapter adapter;
  final int position;

NullSafeCommentClickListener(CommentAdapter paramRingItemAdapter, int paramInt) {
	adapter = paramRingItemAdapter;
	position = paramInt;
  }


	public void onClick(View paramView) {
		if (adapter.listener != null)
			adapter.listener.onCommentItemClick(position);
	}
}
