/*
 * Per-row cache of the views that UserLikeAdapter.getView looks up once after inflating. It is
 * stored as the row's tag and reused when the row is recycled. The adapter fills the public fields
 * directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

class UserLikeViewHolder {

	final UserLikeAdapter adapter;

	public TextView createTimeView;
	public LinearLayout contentLayout;
	public ImageView playButton;
	public TextView titleView;
	public View badgeView;
	public TextView descView;
	public ScriptContentView contentView;
	public View anchorLayout;
	public TextView anchorDescView;
	public TextView effectDescView;
	public ImageView setWorkButton;
	public ImageView likeButton;

	UserLikeViewHolder(UserLikeAdapter adapter) {
		this.adapter = adapter;
	}

}
