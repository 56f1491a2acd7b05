/*
 * List adapter that shows DymItem rows from a raw List and recycles row views through
 * UserLikeViewHolder tags. getView inflates or reuses a row and attaches fresh per-position click
 * listeners that report to the ListItemListener. It then fills the time, text, play icon and like
 * button. The play icon depends on the inherited selectedPosition and on the shared PlayerService
 * state, so callers change the selection and then call notifyDataSetChanged to redraw it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.util.List;

/**
 * 喜欢
 */
public class UserLikeAdapter extends SelectableAdapter {

	/**
	 * Receives every row action; it has package visibility because the click listener classes read
	 * it directly.
	 */
	ListItemListener listener = null;
	private Context context;
	/**
	 * Elements are cast to DymItem in getView; null counts as an empty list in getCount.
	 */
	private List items;
	private LayoutInflater inflater;

	public UserLikeAdapter(Context context, List items,
			ListItemListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.inflater = LayoutInflater.from(context);
	}

	private String getSubtitle(DymItem d) {
		return d.getHostText();
	}

	/**
	 * Runs on every getView and replaces the listeners left from a recycled row's previous
	 * position, so each of the five views reports the current index.
	 */
	private void bindClickListeners(View convertView, UserLikeViewHolder holder,
			int position) {
		// The whole row reports onPlayClick, and the play button reports onItemClick.
		convertView.setOnClickListener(new RowClickListener(this, position));
		holder.playButton.setOnClickListener(new DetailClickListener(this,
				position));
		holder.setWorkButton.setOnClickListener(new SetWorkClickListener(this,
				position, holder));
		holder.contentLayout.setOnClickListener(new UserLikePlayClickListener(this,
				position));
		holder.likeButton
				.setOnClickListener(new UserLikeClickListener(this, position));
	}

	public void bindData(UserLikeViewHolder holder, DymItem dymItem, int position) {

		// A null item leaves every view as the recycled row had it.
		if (dymItem != null) {

			if (dymItem.isFine()) {
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}

			holder.titleView.setText(dymItem.name);

			String quotedDesc = dymItem.getQuotedDymDesc();
			// Null and empty descriptions both hide the view.
			if (null != quotedDesc && !"".equals(quotedDesc)) {
				holder.descView.setText(quotedDesc);
				holder.descView.setVisibility(View.VISIBLE);
			} else {
				holder.descView.setVisibility(View.GONE);
			}

			String dyDesc = dymItem.getRecordDesc();
			// When a record description is present, it replaces the script content and is shown as
			// plain text.
			if (dyDesc == null) {
				holder.contentView.setContent(dymItem.scriptItems,
						dymItem.getDymDesc());
			} else {
				holder.contentView.setText(dyDesc);
			}

			String subtitle = getSubtitle(dymItem);
			String effectsText = dymItem.getEffectsText();
			// Subtitle and effects text share two labels. If only one is present it goes into the
			// anchor label, if both are present they fill both labels, and if neither is present
			// the whole block is hidden. Example: a null subtitle with effects "echo" shows "echo"
			// in the anchor label and hides the effect label.
			if (subtitle == null && effectsText == null) {
				holder.anchorLayout.setVisibility(View.GONE);
				holder.anchorDescView.setVisibility(View.GONE);
				holder.effectDescView.setVisibility(View.GONE);
			} else if (subtitle != null && effectsText == null) {
				holder.anchorLayout.setVisibility(View.VISIBLE);
				holder.anchorDescView.setText(subtitle);
				holder.anchorDescView.setVisibility(View.VISIBLE);
				holder.effectDescView.setVisibility(View.GONE);
			} else if (subtitle == null && effectsText != null) {
				holder.anchorLayout.setVisibility(View.VISIBLE);
				holder.anchorDescView.setText(effectsText);
				holder.anchorDescView.setVisibility(View.VISIBLE);
				holder.effectDescView.setVisibility(View.GONE);
			} else {
				holder.anchorLayout.setVisibility(View.VISIBLE);
				holder.anchorDescView.setText(subtitle);
				holder.anchorDescView.setVisibility(View.VISIBLE);
				holder.effectDescView.setText(effectsText);
				holder.effectDescView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	protected void updatePlayButton(UserLikeViewHolder holder, DymItem dymItem, int position) {
		boolean playing = false;

		// Only the selected row can show the stop icon, and only while the player reports PLAYING
		// or PREPARE; a missing service counts as not playing.
		if (position == selectedPosition) {
			PlayerService player = PlayerServiceProvider
					.getPlayerService();
			if (player != null) {
				PlayerState playerState = player.getState();
				playing = playerState == PlayerState.PLAYING
						|| playerState == PlayerState.PREPARE;
			}
		}
		
		if (playing) {
			holder.playButton.setImageResource(R.drawable.btn_play_stop);
		}else{
			holder.playButton.setImageResource(R.drawable.btn_play_start);
		}
		
	}

	protected void updateCreateTime(UserLikeViewHolder holder, DymItem dymItem, int position) {
		if (dymItem != null) {
			holder.createTimeView.setText(BaseViewEntity.formatTime(dymItem));
		}
	}

	protected void updateLikeButton(UserLikeViewHolder holder, DymItem dymItem, int position) {
		// This makes the button visible but never hides it, so the visibility always ends up
		// VISIBLE for a non-null item.
		if (dymItem != null) {
			holder.likeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns the boxed position, not the DymItem.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserLikeViewHolder holder;

		if (convertView == null) {

			holder = new UserLikeViewHolder(this);
			// Inflating with a null parent means the layout params of the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.user_like_item, null);
			holder.createTimeView = (TextView) convertView
					.findViewById(R.id.ringitem_creat_time);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.ringitem_content_layout);
			holder.playButton = (ImageView) convertView
					.findViewById(R.id.ringitem_play_btn);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.ringitem_ring_title);

			holder.badgeView = convertView.findViewById(R.id.jing);

			holder.descView = (TextView) convertView
					.findViewById(R.id.ringitem_desc);
			holder.contentView = (ScriptContentView) convertView
					.findViewById(R.id.ringitem_content);

			holder.anchorLayout = convertView
					.findViewById(R.id.anchor_and_effect_layout);
			holder.anchorDescView = (TextView) convertView
					.findViewById(R.id.ringitem_anchor_desc);
			holder.effectDescView = (TextView) convertView
					.findViewById(R.id.ringitem_effect_desc);
			holder.setWorkButton = (ImageView) convertView
					.findViewById(R.id.ringitem_set_mywork);
			holder.likeButton = (ImageView) convertView
					.findViewById(R.id.ringitem_like);
			convertView.setTag(holder);
		} else {
			holder = (UserLikeViewHolder) convertView.getTag();
		}

		bindClickListeners(convertView, holder, position);

		DymItem item = (DymItem) items.get(position);
		if (item == null) {
			return null;
		}

		// Each updater writes to separate views, so their order does not change the result.
		updateCreateTime(holder, item, position);
		bindData(holder, item, position);
		updatePlayButton(holder, item, position);
		updateLikeButton(holder, item, position);

		return convertView;
	}

}
