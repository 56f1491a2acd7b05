/*
 * Holds the four views of one comment row, so CommentAdapter.getView looks them up only once per
 * inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    final CommentAdapter owner;
	public ImageView avatar;
	public TextView dateTime;
	public TextView nickname;
	public TextView content;

	CommentViewHolder(
			CommentAdapter commentAdapter) {
		this.owner = commentAdapter;
	}
}
