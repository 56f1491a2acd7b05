/*
 * Base list adapter that inflates and recycles script rows. getView binds each row in a fixed
 * order: author, status, play bar, extra, click handlers and long-click handler. Subclasses fill
 * in the author and status steps. Row clicks reach a shared ScriptItemActionListener through one
 * small listener object per view, and playingPosition and animatingPosition mark the single row
 * that gets the play bar or the one-shot praise animation.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;
import com.iflytek.ui.VoiceShowFrameworkActivityGroup;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public class ScriptBaseAdapter extends BaseAdapter {
	
	/**
	 * Read once from ClientConfig when the adapter is built, so later changes to the config are
	 * not picked up.
	 */
	public boolean canEvaluate = ClientConfig.getInstance().isSupportSetRingRing();
	protected OptionStore evalManager = null;
	protected ScriptCache favoriteManager = null;
	protected Context context;
	protected ImageFetcher imageFetcher;
	/**
	 * -1 means no row is playing; setPlayingPosition sets this.
	 */
	protected int playingPosition = -1;

	/**
	 * Row due to run the praise animation on its next bind. It is reset to -1 once the animation
	 * starts, so it runs only once.
	 */
	private int animatingPosition = -1;
	@SuppressWarnings("unused")
	private int selectedPosition = -1;
	/**
	 * Stays 0 unless changed, and at 0 getView leaves avatar sizes as the layout defines them.
	 */
	private int imageSize = 0;
	private List items;
	private LayoutInflater inflater;
	
	/**
	 * Click listeners read this field when the tap happens, so they follow later setListener
	 * calls. Long-click listeners copy it at bind time instead.
	 */
	ScriptItemActionListener listener = null;
	
	public ScriptBaseAdapter(Context context, List items, ImageFetcher imageFetcher) {
		this.context = context;
		this.items = items;
		this.imageFetcher = imageFetcher;
		inflater = LayoutInflater.from(context);
		evalManager = OptionStore.getInstance(context);
		favoriteManager = ScriptCache.getInstance(context);
	}
	
	/**
	 * Triggers a full rebind so the row at position picks up the pending animation in
	 * animateIfPending.
	 */
	public void startAnimationAt(int position) {

		selectedPosition = -1;
		animatingPosition = position;
		notifyDataSetChanged();
	}
	
	public void setListener(ScriptItemActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Always rebinds, even when the position is unchanged, so the play icon also reflects a
	 * changed player state.
	 */
	public void setPlayingPosition(int position) {
		if (playingPosition != position) {
			playingPosition = position;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the script, so callers must look rows up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Rows that are not pending hide the hint and clear any animation so a recycled view does not
	 * carry one over. The pending row's hint rises 50 px, fades from 1 to 0 and doubles in size
	 * around its centre over 1500 ms. Fill-after keeps it at the faded end state.
	 */
	private void animateIfPending(ScriptItemViewHolder holder, int position) {
		if (position == animatingPosition) {
			holder.praiseHint.setVisibility(View.VISIBLE);

			TranslateAnimation translateAni = new TranslateAnimation(0, 0, 0,
					-50);

			AlphaAnimation alphaAni = new AlphaAnimation(1, 0);
			ScaleAnimation scaleAni = new ScaleAnimation(1, 2, 1, 2, 0.5f, 0.5f);

			AnimationSet set = new AnimationSet(true);
			set.addAnimation(translateAni);
			set.addAnimation(alphaAni);
			set.addAnimation(scaleAni);
			set.setFillBefore(false);
			set.setFillAfter(true);
			set.setDuration(1500);
			holder.praiseHint.startAnimation(set);
			animatingPosition = -1;
		} else {
			holder.praiseHint.setVisibility(View.INVISIBLE);
			holder.praiseHint.clearAnimation();
		}
	}
	
	protected void bindUserInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		//Override in the derived class
	}
	
	protected void bindStatusInfo(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		//Override in the derived class
	}

	/**
	 * Default play-bar binding. Only the row at playingPosition shows the bar, and its icon reads
	 * stop while the player is PLAYING or PREPARE and start otherwise, including when there is no
	 * player service.
	 */
	protected void bindPlayButton(ScriptItemViewHolder ret, ScriptDetail script, int position) {
		boolean isPlaying = false;
		if (playingPosition == position) {
			PlayerService playerService = VoiceShowFrameworkActivityGroup.getPlayerService();
			if (null != playerService) {
				PlayerState state = playerService.getState();
				isPlaying = (state == PlayerState.PLAYING || state == PlayerState.PREPARE);
			}
			ret.playLayout.setVisibility(View.VISIBLE);
		} else {
			ret.playLayout.setVisibility(View.GONE);
		}
		
		if (isPlaying) {
			ret.playIcon.setImageResource(R.drawable.btn_play_stop);
		} else {
			ret.playIcon.setImageResource(R.drawable.btn_play_start);
		}

	}
	
	private void bindExtra(ScriptItemViewHolder holder, ScriptDetail script, int position) {
	}
	
	/**
	 * New listener objects are made on every bind because a recycled view now stands for a
	 * different position.
	 */
	private void bindClickListeners(ScriptItemViewHolder holder, ScriptDetail script, int position) {
		holder.evalIcon.setOnClickListener(new EvalIconClickListener(this, position));
		holder.evalCountText.setOnClickListener(new EvalCountClickListener(this, position));
		holder.shareButton.setOnClickListener(new ShareClickListener(this, position));
		holder.contentView.setOnClickListener(new ContentClickListener(this, position));
		holder.playIcon.setOnClickListener(new PlayClickListener(this, position));
		holder.moreButton.setOnClickListener(new MoreClickListener(this, position));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		holder.editButton.setOnClickListener(new EditClickListener(this, position));
		holder.commentButton.setOnClickListener(new CommentClickListener(this, position));
		holder.statusIcon.setOnClickListener(new StatusClickListener(this, position));
		holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
	}
	
	/**
	 * One shared long-click handler is attached to the row and most of its children so a long
	 * press anywhere gives the same result. It holds the listener as it is when the row is bound.
	 */
	private void bindLongClick(ScriptItemViewHolder holder, View convertView, int position) {
		
		View.OnLongClickListener tmp = new ItemLongClickListener(position, listener);

		convertView.setOnLongClickListener(tmp);
		holder.avatar.setOnLongClickListener(tmp);
		holder.avatar.setOnLongClickListener(tmp);
		holder.descText.setOnLongClickListener(tmp);
		holder.evalIcon.setOnLongClickListener(tmp);
		holder.evalCountText.setOnLongClickListener(tmp);
		holder.shareButton.setOnLongClickListener(tmp);
		holder.contentView.setOnLongClickListener(tmp);
		holder.playIcon.setOnLongClickListener(tmp);
		holder.moreButton.setOnLongClickListener(tmp);
		holder.commentButton.setOnLongClickListener(tmp);
		holder.deleteButton.setOnLongClickListener(tmp);
		holder.editButton.setOnLongClickListener(tmp);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScriptItemViewHolder holder = null;
		// View-holder pattern: child views are looked up once when a row is inflated and stored as
		// its tag, and recycled rows read them back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.script_item, null);
			holder = new ScriptItemViewHolder();
			holder.avatar = (android.widget.ImageView) convertView.findViewById(R.id.script_item_avatar);
			holder.nameText = (android.widget.TextView) convertView.findViewById(R.id.script_item_name);
			holder.descText = (android.widget.TextView) convertView.findViewById(R.id.script_item_desc);
			holder.statusIcon = (android.widget.ImageView) convertView.findViewById(R.id.script_item_status);
			holder.contentView = (com.iflytek.control.ScriptContentView) convertView.findViewById(R.id.script_item_content);
			holder.playLayout = (android.widget.LinearLayout) convertView.findViewById(R.id.script_item_play_layout);
			holder.playIcon = (android.widget.ImageView) convertView.findViewById(R.id.script_item_play);
			holder.evalIcon = (android.widget.ImageView) convertView.findViewById(R.id.script_item_eval);
			holder.evalCountText = (android.widget.TextView) convertView.findViewById(R.id.script_item_eval_count);
			holder.praiseHint = (android.widget.TextView) convertView.findViewById(R.id.script_item_praise_hint);
			holder.shareButton = (android.widget.ImageView) convertView.findViewById(R.id.script_item_share);
			holder.commentButton = (android.widget.ImageButton) convertView.findViewById(R.id.script_item_comment);
			holder.moreButton = (android.widget.ImageButton) convertView.findViewById(R.id.script_item_more);
			holder.checkLayout = (android.widget.LinearLayout) convertView.findViewById(R.id.script_item_check_layout);
			holder.editButton = (android.widget.ImageView) convertView.findViewById(R.id.script_item_edit);
			holder.deleteButton = (android.widget.ImageView) convertView.findViewById(R.id.script_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ScriptItemViewHolder) convertView.getTag();
		}

		if (imageSize > 0) {
			ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
			// When imageSize is set, the avatar is kept square with an edge of imageSize + 8.
			layoutParams.height = layoutParams.width = imageSize + 8;
			holder.avatar.setLayoutParams(layoutParams);
		}

		animateIfPending(holder, position);

		// The list must hold ScriptDetail objects; any other element type fails this cast.
		ScriptDetail script = (ScriptDetail) items.get(position);
		
		bindUserInfo(holder, script, position);
		bindStatusInfo(holder, script, position);
		bindPlayButton(holder, script, position);
		bindExtra(holder, script, position);
		bindClickListeners(holder, script, position);
		bindLongClick(holder, convertView, position);

		return convertView;
	}

}
