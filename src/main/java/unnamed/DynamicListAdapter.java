/*
 * Binds a list of DymItem entries to recycled rows of the mainpage_dym_item layout. getView
 * inflates a row once and caches its child views in a DynamicViewHolder kept as the row's tag. On
 * every call it then reattaches click listeners for the current position and runs bindAuthor,
 * bindContent, updatePlayButton and bindCounts in that order. The listener classes shown here read
 * the adapter's listener field at click time, so setListener affects rows already on screen. The
 * play icon depends on selectedPosition, inherited from the superclass, and on the state of the
 * shared player service.
 */
package unnamed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.util.List;

public class DynamicListAdapter extends SelectableAdapter {
    /**
     * Raw list. getView casts each element to DymItem, so entries must be of that type. A null
     * list makes getCount report zero rows, so getView is never asked for one.
     */
    protected List items;
    protected Context context;
    /**
     * Read by the click listeners each time a click happens. It may be null, and setListener can
     * replace it at any time.
     */
    protected DynamicItemListener listener = null;
    private LayoutInflater inflater;
    private boolean enabled;

    /**
     * Returns the item's host text. bindContent reaches it through textFor to decide what the
     * anchor block shows.
     */
    public static final String textOf(DymItem item) {
        return item.getHostText();
    }

    private String textFor(DymItem item) {
        return textOf(item);
    }

    /**
     * Runs on every getView call because a recycled row still holds listeners built for the
     * position it showed before. Each new listener captures this adapter and the current position.
     */
    private void bindClickListeners(DynamicViewHolder holder, final int position) {
        holder.playButtonView
                .setOnClickListener(new DynamicPlayButtonClickListener(this, position));
        holder.setMyWorkButton
                .setOnClickListener(new SetMyWorkButtonClickListener(this, position, holder));
        holder.commentCountView
                .setOnClickListener(new CommentCountClickListener(this, position));

        holder.creatTimeView.setOnClickListener(new CreateTimeClickListener(this, position));

        holder.jingView.setOnClickListener(new JingClickListener(this, position));

        holder.ringTitleView.setOnClickListener(new RingTitleClickListener(this, position));

        holder.descView.setOnClickListener(new DescClickListener(this, position));

        holder.contentView.setOnClickListener(new DynamicContentClickListener(this, position));

        holder.anchorLayout.setOnClickListener(new AnchorLayoutClickListener(this, position));

        holder.anchorDescView.setOnClickListener(new AnchorDescClickListener(this, position));

        holder.effectDescView.setOnClickListener(new EffectDescClickListener(this, position));

        holder.setMyWorkButton
                .setOnClickListener(new SetMyWorkClickListener(this, position, holder));

        holder.likeButton.setOnClickListener(new LikeClickListener(this, position));

        holder.commentButton.setOnClickListener(new DynamicCommentClickListener(this, position));
    }

    public DynamicViewHolder newHolder() {
        return new DynamicViewHolder(this);
    }

    /**
     * Looks up each child view once per inflated row. getView stores the result as the row's tag,
     * so a reused row skips findViewById entirely.
     */
    protected DynamicViewHolder buildHolder(View convertView) {
        DynamicViewHolder holder = newHolder();

        holder.creatTimeView = (TextView) convertView.findViewById(R.id.ringitem_creat_time);
        holder.authorCommentView = (TextView) convertView.findViewById(R.id.ringitem_author_comment);
        holder.playButtonView = (ImageView) convertView.findViewById(R.id.ringitem_play_btn);
        holder.jingView = convertView.findViewById(R.id.jing);
        holder.ringTitleView = (TextView) convertView.findViewById(R.id.ringitem_ring_title);
        holder.descView = (TextView) convertView.findViewById(R.id.ringitem_desc);
        holder.contentView = (ScriptContentView) convertView.findViewById(R.id.ringitem_content);
        holder.anchorLayout = convertView.findViewById(R.id.anchor_and_effect_layout);
        holder.anchorDescView = (TextView) convertView.findViewById(R.id.ringitem_anchor_desc);
        holder.effectDescView = (TextView) convertView.findViewById(R.id.ringitem_effect_desc);
        holder.setMyWorkButton = (ImageView) convertView.findViewById(R.id.ringitem_set_mywork);
        holder.likeButton = (ImageView) convertView.findViewById(R.id.ringitem_like);
        holder.likeCountView = (TextView) convertView.findViewById(R.id.ringitem_like_count);
        holder.commentCountView = (TextView) convertView.findViewById(R.id.ringitem_comment_count);
        holder.commentButton = (ImageView) convertView.findViewById(R.id.ringitem_comment);

        return holder;
    }

    public DynamicListAdapter(Context context, List items, DynamicItemListener listener,
                              boolean enabled) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.enabled = enabled;
    }

    /**
     * A null item yields null, which bindAuthor takes as the signal to hide the comment view.
     * Otherwise the callback and previewView are passed on to the item's buildText.
     */
    public CharSequence getDescription(DymItem item, View.OnClickListener callback, View previewView) {
        return (item == null) ? null : item.buildText(context, callback, previewView);
    }

    public void setListener(DynamicItemListener listener) {
        this.listener = listener;
    }

    /**
     * A null item leaves every view as it was. The title is always set, and the description is
     * hidden when it is null or empty.
     */
    public void bindContent(DynamicViewHolder holder, DymItem item, int position) {
        if (item != null) {
            if (item.isFine()) {
                holder.jingView.setVisibility(View.VISIBLE);
            } else {
                holder.jingView.setVisibility(View.GONE);

            }

            holder.ringTitleView.setText(item.name);

            String text = item.getQuotedDymDesc();
            if (text == null || "".equals(text)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setText(text);
                holder.descView.setVisibility(View.VISIBLE);
            }

            // Only a null check is made here, so a non-null record description, even an empty one,
            // replaces the script content.
            String recordText = item.getRecordDesc();
            if (recordText == null) {
                holder.contentView.setScriptContent(item.scriptItems, item.getDymDesc());
            } else {
                holder.contentView.setText(recordText);
            }

            String hostText = textFor(item);

            String effectText = item.getEffectsText();

            // Four cases for host and effect text. Example: host null and effect "Echo" takes the
            // third branch, so "Echo" is shown in anchorDescView and effectDescView is hidden.
            // Both views are shown only when both texts are non-null.
            if (hostText == null && effectText == null) {
                holder.anchorLayout.setVisibility(View.GONE);
                holder.anchorDescView.setVisibility(View.GONE);
                holder.effectDescView.setVisibility(View.GONE);
            } else if (hostText != null && effectText == null) {
                holder.anchorLayout.setVisibility(View.VISIBLE);
                holder.anchorDescView.setText(hostText);
                holder.anchorDescView.setVisibility(View.VISIBLE);
                holder.effectDescView.setVisibility(View.GONE);
            } else if (hostText == null && effectText != null) {
                holder.anchorLayout.setVisibility(View.VISIBLE);
                holder.anchorDescView.setText(effectText);
                holder.anchorDescView.setVisibility(View.VISIBLE);
                holder.effectDescView.setVisibility(View.GONE);
            } else {
                holder.anchorLayout.setVisibility(View.VISIBLE);
                holder.anchorDescView.setText(hostText);
                holder.anchorDescView.setVisibility(View.VISIBLE);
                holder.effectDescView.setText(effectText);
                holder.effectDescView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the given list reference itself and redraws all rows.
     */
    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * The stop icon appears only on the row matching selectedPosition, and only while a player
     * service exists and is PLAYING or PREPARE. Example: selectedPosition 2 with state PREPARE
     * gives row 2 the stop icon and rows 0 and 1 the start icon. A missing service gives every row
     * the start icon.
     */
    protected void updatePlayButton(DynamicViewHolder holder, DymItem item, int position) {
        boolean isPlaying = false;
        if (this.selectedPosition == position) {
            PlayerService service = PlayerServiceProvider.getPlayerService();
            if (service != null) {
                PlayerState state = service.getState();
                if (state == PlayerState.PLAYING || state == PlayerState.PREPARE) {
                    isPlaying = true;
                }
            }
        }

        if (isPlaying) {
            holder.playButtonView.setImageResource(R.drawable.btn_play_stop);
        } else {
            holder.playButtonView.setImageResource(R.drawable.btn_play_start);
        }
    }

    /**
     * A null item leaves the row untouched. LinkMovementMethod is set on the comment view so that
     * link spans in the built text can receive taps.
     */
    protected void bindAuthor(DynamicViewHolder holder, DymItem item, int position) {
        if (item != null) {
            holder.creatTimeView.setText(RingStatusAdapter.firstWord(item.time));

            holder.authorCommentView.setClickable(true);
            holder.authorCommentView.setMovementMethod(LinkMovementMethod.getInstance());

            CharSequence comment = getDescription(item, new CommentTextClickListener(this,
                    position), holder.authorCommentView);
            if (comment == null) {
                holder.authorCommentView.setVisibility(View.GONE);
            } else {
                holder.authorCommentView.setVisibility(View.VISIBLE);
                holder.authorCommentView.setText(comment);
            }

            // Only on devices flagged by SysNote.isUnsupportedDevice does the whole comment view
            // also get a click listener.
            if (SysNote.isUnsupportedDevice()) {
                holder.authorCommentView
                        .setOnClickListener(new CommentTextViewClickListener(this, position));
            }
        }
    }

    /**
     * Counts are shown in parentheses around the DymItem.formatCount result. The like count is
     * taken from storeCount.
     */
    protected void bindCounts(DynamicViewHolder holder, DymItem item, int position) {
        if (item != null) {
            holder.likeCountView.setText("(" + DymItem.formatCount(item.storeCount) + ")");

            holder.commentCountView.setText("(" + DymItem.formatCount(item.commentCount) + ")");
        }
    }

    @Override
    public int getCount() {
        return ((items != null) ? items.size() : 0);
    }

    /**
     * Returns the position itself, not the DymItem; the item has to be looked up in items.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null convertView means a fresh row: it is inflated without a parent and given a new holder
     * as its tag. Otherwise the tag must be a DynamicViewHolder set by an earlier call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View todo;
        DynamicViewHolder holder = null;
        if (convertView == null) {
            todo = inflater.inflate(R.layout.mainpage_dym_item, null);
            holder = buildHolder(todo);
            todo.setTag(holder);
        } else {
            todo = convertView;
            holder = (DynamicViewHolder) convertView.getTag();
        }

        // The cast fails unless the element is a DymItem. A null element passes the cast, and the
        // bind methods with null checks then skip it.
        DymItem item = (DymItem) items.get(position);

        bindClickListeners(holder, position);

        bindAuthor(holder, item, position);

        bindContent(holder, item, position);

        updatePlayButton(holder, item, position);

        bindCounts(holder, item, position);

        // The row-level tap listener is rebuilt for the current position on each call, like the
        // per-view listeners.
        todo.setOnClickListener(new DynamicRowClickListener(this, position));

        return todo;
    }
}
