package unnamed;

import android.view.View;

/**
 * Avatar click. Passes the captured position to the adapter's listener, which must be non-null.
 */
class CommentAvatarClickListener implements View.OnClickListener {
  final CommentAdapter adapter;
  final int position;

CommentAvatarClickListener(CommentAdapter paramRingItemAdapter, int paramInt) {
	adapter = paramRingItemAdapter;
	position = paramInt;
  }


	public void onClick(View paramView) {
		adapter.listener.onCommentItemClick(position);
	}
}
