package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

/**
 * Plain holder of a row's child views. Only owner is set by the constructor; every view field
 * stays null until something outside this class assigns it.
 */
public class DymItemViewHolder {
	public ImageView coverView;
	public TextView titleView;
	public TextView tagView;
	public View featuredBadge;
	public TextView descriptionView;
	public ImageView iconView;
	public TextView authorView;
	public View anchorEffectLayout;
	public TextView durationView;
	public TextView countView;
	public TextView ratingView;
	public TextView playCountView;
	public View likeButton;
	public TextView timeView;
	public TextView actionView;
	public View commentButton;
   public LinearLayout bottomLayout;
   public ImageView thumbView;
   public ScriptContentView contentView;
	final BaseRingListAdapter owner;

	protected DymItemViewHolder(
			BaseRingListAdapter paramBaseRingListAdapter) {
		this.owner = paramBaseRingListAdapter;
	}
}
