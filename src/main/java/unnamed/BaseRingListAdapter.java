/*
 * Abstract list adapter that turns DymItem elements into ring-item rows and keeps each row's
 * DymItemViewHolder in the view tag so recycled rows skip the view lookups. getView inflates or
 * recycles a row, attaches per-position click listeners that report back through the shared
 * callback, optionally resizes the avatar, then binds in a fixed order: subclass bindItem, the
 * common text fields in bindInfo, the play/stop icon in bindPlayButton, and subclass bindExtra
 * last, so whatever bindExtra sets replaces earlier values. The play icon depends on
 * selectedPosition from SelectableAdapter and on the global player state, so only the selected row
 * can show the stop image.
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
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

public abstract class BaseRingListAdapter extends SelectableAdapter {

	protected Context context;
	/**
	 * Raw list that must hold DymItem elements, because getView casts each one and any other type
	 * throws ClassCastException; a null list counts as zero rows in getCount.
	 */
	protected List items;
	protected ImageFetcher imageFetcher;

	private LayoutInflater inflater;

	// 点击事件
	protected ItemActionListener callback = null;

	// 预设更换的布局
	protected int layoutId = R.layout.ringitem4;

	// 图片的高宽
	private int imageSize = 0;

	/**
	 * Stores the references as given and builds the inflater from ctx. layoutId is read each time
	 * a row is inflated, so a subclass that changes it before the first getView gets its own
	 * layout, but the ids looked up in findViews must still exist there.
	 */
	public BaseRingListAdapter(Context ctx, List items,
			ImageFetcher imgFetcher, ItemActionListener listener) {
		this.context = ctx;
		this.items = items;
		this.imageFetcher = imgFetcher;
		this.callback = listener;
		this.inflater = LayoutInflater.from(ctx);
		layoutId = R.layout.ringitem4;
	}

	/**
	 * New listener objects are made on every bind, so a recycled row's handlers carry the current
	 * position rather than the one it was first inflated for. Each listener gets this adapter so
	 * it can reach callback and items; only the cover listener also gets the holder.
	 */
	private void bindClickListeners(DymItemViewHolder holder, int position) {
		holder.iconView.setOnClickListener(new RingItemAvatarListener(this, position));
		holder.authorView.setOnClickListener(new RingItemAuthorTypeListener(this, position));
		holder.timeView.setOnClickListener(new RingItemTimeListener(this, position));
		holder.anchorEffectLayout.setOnClickListener(new RingItemAnchorEffectListener(this, position));
		holder.thumbView.setOnClickListener(new RingItemPlayButtonListener(this, position));
		holder.coverView.setOnClickListener(new RingItemSetMyWorkListener(this, position, holder));
		holder.bottomLayout.setOnClickListener(new RingItemContentListener(this, position));
		holder.likeButton.setOnClickListener(new RingItemLikeListener(this, position));
		holder.tagView.setOnClickListener(new RingItemLikeCountListener(this, position));
		holder.commentButton.setOnClickListener(new RingItemCommentListener(this, position));
		holder.actionView.setOnClickListener(new RingItemCommentCountListener(this, position));
	}

    private String authorOf(DymItem item) {
		return getAuthor(item);
	}

    /**
     * Author text is the item's host text; the static form lets code outside the adapter apply the
     * same rule, and authorOf simply delegates here.
     */
    public static final String getAuthor(DymItem dymItem) {
        return dymItem.getHostText();
    }

    /**
     * Overridable factory used by findViews, so a subclass can return its own holder type while
     * reusing the base lookups.
     */
    public DymItemViewHolder createHolder() {
        return new DymItemViewHolder(this);
    }

	/**
	 * Runs once per inflated row. Every view that the binders and click listeners touch is looked
	 * up here; an id missing from the layout leaves the field null and the later set calls throw.
	 */
	protected DymItemViewHolder findViews(View view) {
        DymItemViewHolder holder = createHolder();
        holder.iconView = (ImageView) view.findViewById(R.id.ringitem_author_img);
        holder.titleView = (TextView) view.findViewById(R.id.ringitem_author);
        holder.authorView = (TextView) view.findViewById(R.id.ringitem_author_type);
        holder.timeView = (TextView) view.findViewById(R.id.ringitem_creat_time);
        holder.countView = (TextView) view.findViewById(R.id.ringitem_author_comment);
        holder.bottomLayout = (LinearLayout) view.findViewById(R.id.ringitem_content_layout);
        holder.thumbView = (ImageView) view.findViewById(R.id.ringitem_play_btn);
        holder.featuredBadge = view.findViewById(R.id.jing);
        holder.descriptionView = (TextView) view.findViewById(R.id.ringitem_ring_title);
        holder.ratingView = (TextView) view.findViewById(R.id.ringitem_desc);
        holder.contentView = (ScriptContentView) view.findViewById(R.id.ringitem_content);
        holder.anchorEffectLayout = view.findViewById(R.id.anchor_and_effect_layout);
        holder.playCountView = (TextView) view.findViewById(R.id.ringitem_anchor_desc);
        holder.durationView = (TextView) view.findViewById(R.id.ringitem_effect_desc);
        holder.coverView = (ImageView) view.findViewById(R.id.ringitem_set_mywork);
        holder.likeButton = view.findViewById(R.id.ringitem_like);
        holder.tagView = (TextView) view.findViewById(R.id.ringitem_like_count);
        holder.commentButton = view.findViewById(R.id.ringitem_comment);
        holder.actionView = (TextView) view.findViewById(R.id.ringitem_comment_count);
        return holder;
    }

    /**
     * A null item gives null; otherwise the item builds the text itself from the adapter's
     * context, with listener and view passed along unchanged.
     */
    public CharSequence getDescription(DymItem dymItem, View.OnClickListener listener, View view) {
        if (dymItem == null) {
            return null;
        }
        return dymItem.buildText(context, listener, view);
    }
	
	protected abstract void bindItem(DymItemViewHolder holder, DymItem item, int position);
	
	protected abstract void bindExtra(DymItemViewHolder holder, DymItem item, int position);
	
	/**
	 * A null item leaves the holder untouched, so a recycled row would keep its old text; getView
	 * never passes null here.
	 */
	public void bindInfo(DymItemViewHolder holder, DymItem item, int position) {
        if (item != null) {
            if (item.isFine()) {
                holder.featuredBadge.setVisibility(View.VISIBLE);
            } else {
                holder.featuredBadge.setVisibility(View.GONE);
            }
            holder.descriptionView.setText(item.name);
            String ratingText = item.getQuotedDymDesc();
            // The rating line is hidden for null or empty text, so rows without it take no space;
            // the else branch must set VISIBLE again because a recycled row may have hidden it.
            if (ratingText == null || "".equals(ratingText)) {
                holder.ratingView.setVisibility(View.GONE);
            } else {
                holder.ratingView.setText(ratingText);
                holder.ratingView.setVisibility(View.VISIBLE);
            }
            String recordText = item.getRecordDesc();
            // Without record text the content view renders the item's script items with its
            // description; with record text that plain text is shown instead.
            if (recordText == null) {
                holder.contentView.setScriptItems(item.scriptItems, item.getDymDesc());
            } else {
                holder.contentView.setText(recordText);
            }
     
            String recordAuthor = this.authorOf(item);
            String recordEffects = item.getEffectsText();
            // Four cases: both null hides the layout and both labels; both set shows author in the
            // first label and effects in the second; only effects puts effects in the first label
            // and hides the second; only author puts author in the first label and hides the
            // second.
            if (recordAuthor == null && recordEffects == null) {
                holder.anchorEffectLayout.setVisibility(View.GONE);
                holder.playCountView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
            } else if (recordAuthor == null || recordEffects != null) {
                if (recordAuthor != null || recordEffects == null) {
                    holder.anchorEffectLayout.setVisibility(View.VISIBLE);
                    holder.playCountView.setText(recordAuthor);
                    holder.playCountView.setVisibility(View.VISIBLE);
                    holder.durationView.setText(recordEffects);
                    holder.durationView.setVisibility(View.VISIBLE);
                } else {
                    holder.anchorEffectLayout.setVisibility(View.VISIBLE);
                    holder.playCountView.setText(recordEffects);
                    holder.playCountView.setVisibility(View.VISIBLE);
                    holder.durationView.setVisibility(View.GONE);
                }
            } else {
                holder.anchorEffectLayout.setVisibility(View.VISIBLE);
                holder.playCountView.setText(recordAuthor);
                holder.playCountView.setVisibility(View.VISIBLE);
                holder.durationView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The stop image shows only for the row at selectedPosition while a player service exists and
     * its state is PLAYING or PREPARE. Every other case, including a missing service, shows the
     * start image, which also resets a recycled row that last showed stop.
     */
    protected void bindPlayButton(DymItemViewHolder holder, DymItem item, int position) {
        boolean isPlaying = false;
        if (selectedPosition == position) {
            PlayerService service = PlayerServiceProvider.getPlayerService();
            if (service != null) {
                PlayerState state = service.getState();
                if (state == PlayerState.PLAYING || state == PlayerState.PREPARE) {
                    isPlaying = true;
                }
            }
        }
        if (isPlaying) {
            holder.thumbView.setImageResource(R.drawable.btn_play_stop);
        } else {
            holder.thumbView.setImageResource(R.drawable.btn_play_start);
        }
    }

	@Override
	public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

	@Override
	public Object getItem(int position) {
        // Returns the position itself, not the list element; getItemId mirrors it, so ids equal
        // positions.
        return position;
    }

	@Override
	public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DymItemViewHolder holder = null;

		// A new row is inflated without a parent and its holder stored as the tag; a recycled row
		// reads that holder back instead of looking the views up again.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = findViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DymItemViewHolder) convertView.getTag();
		}
		
		// Rebound on every call, recycled or not, so each click reports the position now shown.
		bindClickListeners(holder, position);

		// The whole row also gets its own listener carrying the same position, separate from the
		// per-view ones.
		convertView.setOnClickListener(new RingItemClickListener(this, position));

		// When imageSize is set, the icon is resized to it on every bind; otherwise it keeps the
		// layout's size.
		if (imageSize > 0) {
			ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
			params.height = params.width = imageSize;
			holder.iconView.setLayoutParams(params);
		}

		// A position outside the list throws; a null element returns the unbound row after the
		// listeners are already set.
		DymItem item = (DymItem) items.get(position);

		if (item == null)
			return convertView;

		// The subclass hook runs before the shared fields and play icon are set, so it cannot rely
		// on them yet; bindExtra at the end sees the fully bound row.
		bindItem(holder, item, position);

		this.bindInfo(holder, item, position);

        this.bindPlayButton(holder, item, position);

        this.bindExtra(holder, item, position);

		return convertView;
	}
	
}
