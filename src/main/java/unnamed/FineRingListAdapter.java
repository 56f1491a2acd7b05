/*
 * Feeds a ListView of FineRingItem rows in one of two layouts. In the plain layout, a position is
 * an index into items. In the search layout, the rows are a keyword header, the items, an optional
 * related-rings title and the search results. In search mode, getCount caches listSize and
 * extraSize, and getView and the title, play and count listeners use them to map a row position to
 * a combined ring index. Only the row whose combined index equals playingIndex expands its setter
 * panel, which is drawn by mode and wired with per-ring listeners that forward to the
 * PlaylistActionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;
import com.iflytek.ui.finering.FineRingActivity;

import java.util.ArrayList;

public class FineRingListAdapter extends BaseAdapter {
    /**
     * Rings shown in plain mode. In search mode, these are the rings listed between the header and
     * the related-rings title.
     */
    private ArrayList items;
    /**
     * Set-type code read by bindSetTypeIcon to choose the badge icon and label of the expanded
     * panel.
     */
    private String setType;
    Context context;
    /**
     * Receives every row action. The title, play and count listeners check it for null before
     * calling it.
     */
    PlaylistActionListener listener;
    /**
     * Panel state of the expanded row, dispatched by bindModeState: 0 init set, 1 downloading, 2
     * downloaded, 3 complete.
     */
    private int mode;
    /**
     * Combined ring index of the current ring. At -1 it matches no row, so no panel expands until
     * setPlaybackState supplies an index.
     */
    private int playingIndex = -1;
    /**
     * Progress value and total are passed together to FineRingActivity.formatProgress for the
     * downloading panel.
     */
    private int downloadProgress = 0;
    private int downloadTotal = 0;
    /**
     * True only when the six-argument constructor built the adapter.
     */
    boolean searchMode = false;
    /**
     * Rings listed after the related-rings title in search mode. Null or empty means that title
     * row is omitted.
     */
    private ArrayList searchResults;
    private PlayerState playState;
    /**
     * Result count shown in the search header. It is the number passed in, not the number of rows.
     */
    private int searchCount;
    private String searchKeyword;
    /**
     * Item count that getCount caches in search mode. Rows 1..listSize are items and row listSize
     * + 1 is the related-rings title.
     */
    int listSize;
    /**
     * Search result count cached by getCount. Zero drops both the related-rings title and the
     * results from the count.
     */
    private int extraSize;

    /**
     * Plain-mode constructor: the row position equals the item index, the mode is 0 and nothing is
     * playing.
     */
    public FineRingListAdapter(Context con, ArrayList items, PlaylistActionListener listener) {
        this.items = items;
        this.context = con;
        this.listener = listener;
        this.mode = 0;
        this.searchMode = false;
    }

    /**
     * Redraws only when the mode actually changes.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * Header row text in search mode, filled with the keyword and searchCount.
     */
    private String searchHeaderText() {
        return String.format("搜索\"%1$s\", %2$d条结果", this.searchKeyword, Integer.valueOf(this.searchCount));
    }

    private String otherRingTitle() {
        return "其他相关铃音";
    }

    /**
     * Stores the values and redraws every time. setMode and setPlaybackState, by contrast, skip
     * input that has not changed.
     */
    public void setDownloadProgress(int progress, int totalLength) {
        this.downloadProgress = progress;
        this.downloadTotal = totalLength;
        notifyDataSetChanged();
    }

    /**
     * index is a combined ring index, the same value the row mapping in getView yields. state
     * chooses between the stop and play icons, and the list is redrawn only when either value
     * changes.
     */
    public void setPlaybackState(int index, PlayerState state) {
        if (this.playingIndex != index || this.playState != state) {
            this.playState = state;
            this.playingIndex = index;
            notifyDataSetChanged();
        }
    }

    /**
     * Search-mode constructor. listSize and extraSize stay 0 until the first getCount call
     * computes them.
     */
    public FineRingListAdapter(Context con, ArrayList items, ArrayList searchResults, PlaylistActionListener listener, int searchCount, String key) {
        this.items = items;
        this.searchResults = searchResults;
        this.context = con;
        this.listener = listener;
        this.mode = 0;
        this.searchMode = true;
        this.searchCount = searchCount;
        this.searchKeyword = key;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    /**
     * Replaces both lists and the count but keeps searchKeyword. The row layout follows from the
     * next getCount call.
     */
    public void setSearchData(ArrayList list1, ArrayList list2, int count) {
        this.items = list1;
        this.searchResults = list2;
        this.searchCount = count;
        notifyDataSetChanged();
    }

    public boolean isSearchMode() {
        return this.searchMode;
    }

    public int getMode() {
        return this.mode;
    }

    public String getSetType() {
        return this.setType;
    }

    @Override
    public int getCount() {
        if (!isSearchMode()) {
            return this.items.size();
        }
        this.listSize = this.items == null ? 0 : this.items.size();
        this.extraSize = this.searchResults != null ? this.searchResults.size() : 0;
        // With no results there is no related-rings title, so the count is the header plus the
        // items: 3 items give 4 rows.
        if (this.extraSize == 0) {
            return this.listSize + 1;
        }
        // Header, items, related-rings title, then results: 3 items and 2 results give 7 rows.
        return (this.listSize + this.extraSize) + 2;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        FineRingListViewHolder holder;
        // Views are looked up once per inflated row and kept in its tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            holder = new FineRingListViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fine_ring_list_item, null);
            holder.rootView = convertView.findViewById(R.id.fine_ring_title_layout);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.fine_ring_list_item_play_ctrl);
            holder.timeText = (TextView) convertView.findViewById(R.id.fine_ring_list_item_download_count);
            holder.nameText = (TextView) convertView.findViewById(R.id.fine_ring_list_item_title);
            holder.divider = convertView.findViewById(R.id.item_settter_layout);
            holder.playButton = convertView.findViewById(R.id.fine_ring_item_like_layout);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.like_item_ring);
            holder.artistText = (TextView) convertView.findViewById(R.id.item_like_count);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.item_view_detail);
            holder.selectBox = convertView.findViewById(R.id.item_init_set_layout);
            holder.progressBar = convertView.findViewById(R.id.item_setcolorring);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.item_setcolorring_iv);
            holder.lineView = convertView.findViewById(R.id.item_setphonering);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.item_setphonering_iv);
            holder.deleteRow = convertView.findViewById(R.id.item_setalarmring);
            holder.favoriteImage = (ImageView) convertView.findViewById(R.id.item_setalarmring_iv);
            holder.frameView = convertView.findViewById(R.id.item_setsmsring);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.item_setsmsring_iv);
            holder.emptyView = convertView.findViewById(R.id.item_download_layout);
            holder.footerView = convertView.findViewById(R.id.item_downloadprogress_layout);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.item_type_icon);
            holder.countText = (TextView) convertView.findViewById(R.id.item_type_title);
            holder.starImage = (ImageView) convertView.findViewById(R.id.item_download_control);
            holder.sizeText = (TextView) convertView.findViewById(R.id.item_download_progress_tv);
            holder.highlightView = convertView.findViewById(R.id.item_downloadcomplete_layout);
            holder.flagImage = (ImageView) convertView.findViewById(R.id.item_set_defaultring);
            holder.largeImage = (ImageView) convertView.findViewById(R.id.item_set_contactring);
            convertView.setTag(holder);
        } else {
            holder = (FineRingListViewHolder) convertView.getTag();
        }
        // Listeners are recreated on every bind because a reused view may now show a different
        // position.
        convertView.setOnClickListener(new ItemNoOpClickListener(this));
        holder.rootView.setOnClickListener(new TitleClickListener(this, index));
        holder.avatarImage.setOnClickListener(new PlayControlClickListener(this, index));
        holder.timeText.setOnClickListener(new DownloadCountClickListener(this, index));
        // Plain mode: the row position is the ring index.
        if (!isSearchMode()) {
            FineRingItem ringItem = (FineRingItem) this.items.get(index);
            holder.nameText.setText(ringItem.getTitle());
            holder.timeText.setText(likeCountText(ringItem));
            // The stop icon appears only when this row is current and the state is PLAYING. Any
            // other state shows the play icon.
            if (index == this.playingIndex && this.playState == PlayerState.PLAYING) {
                holder.avatarImage.setImageResource(R.drawable.btn_fine_ring_item_stop);
            } else {
                holder.avatarImage.setImageResource(R.drawable.btn_fine_ring_item_play);
            }
            if (ringItem.isSelected()) {
                holder.coverImage.setImageResource(R.drawable.feature_like);
            } else {
                holder.coverImage.setImageResource(R.drawable.btn_like);
            }
            // The current row expands and gets per-ring listeners. Every other row hides the panel
            // and drops listeners a reused view may carry.
            if (index == this.playingIndex) {
                bindModeState(holder, ringItem, index);
                bindClickListeners(holder, ringItem, index);
            } else {
                hideSetterLayout(holder);
                clearClickListeners(holder);
            }
        } else if (index == 0) {
            clearClickListeners(holder);
            holder.nameText.setText(searchHeaderText());
            setPlayControlVisible(holder, true);
            hideSetterLayout(holder);
        } else if (index == this.listSize + 1) {
            clearClickListeners(holder);
            holder.nameText.setText(otherRingTitle());
            setPlayControlVisible(holder, true);
            hideSetterLayout(holder);
        } else {
            FineRingItem ringItem2;
            int realIndex;
            setPlayControlVisible(holder, false);
            // Maps the row to a ring and its combined index. With listSize 3, row 2 is items[1]
            // with index 1, and row 5 is searchResults[0] with index 3, so results are numbered
            // after the items.
            if (index <= this.listSize) {
                realIndex = index - 1;
                ringItem2 = (FineRingItem) this.items.get(realIndex);
            } else {
                ringItem2 = (FineRingItem) this.searchResults.get(index - this.listSize - 2);
                realIndex = index - 2;
            }
            holder.nameText.setText(ringItem2.getTitle());
            holder.timeText.setText(likeCountText(ringItem2));
            if (realIndex == this.playingIndex && this.playState == PlayerState.PLAYING) {
                holder.avatarImage.setImageResource(R.drawable.btn_fine_ring_item_stop);
            } else {
                holder.avatarImage.setImageResource(R.drawable.btn_fine_ring_item_play);
            }
            if (ringItem2.isSelected()) {
                holder.coverImage.setImageResource(R.drawable.feature_like);
            } else {
                holder.coverImage.setImageResource(R.drawable.btn_like);
            }
            if (realIndex == this.playingIndex) {
                bindModeState(holder, ringItem2, realIndex);
                bindClickListeners(holder, ringItem2, realIndex);
            } else {
                hideSetterLayout(holder);
                clearClickListeners(holder);
            }
        }
        return convertView;
    }

    /**
     * Like-count label built around FineRingActivity.formatLikeCount.
     */
    private String likeCountText(FineRingItem ringItem) {
        return String.format("喜欢%s次", FineRingActivity.formatLikeCount(ringItem));
    }

    /**
     * A true value hides the play control and like count, leaving only the title. Ring rows pass
     * false so that a view reused from a title row shows them again.
     */
    private void setPlayControlVisible(FineRingListViewHolder holder,
            boolean isTitle) {
        if (isTitle) {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses the expanded setter panel.
     */
    private void hideSetterLayout(FineRingListViewHolder holder) {
        holder.divider.setVisibility(View.GONE);
    }

    /**
     * Gives each panel control a listener bound to this ring and its combined index. Each listener
     * forwards to one PlaylistActionListener callback, for example both like views call onAdd and
     * both alarm views call onMove.
     */
    private void bindClickListeners(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.playButton.setOnClickListener(new LikeNoOpClickListener(this));
        holder.coverImage.setOnClickListener(new LikeIconListener(this, index, ringItem));
        holder.artistText.setOnClickListener(new LikeCountListener(this, index, ringItem));
        holder.moreImage.setOnClickListener(new ViewDetailListener(this, index, ringItem));
        //彩铃
        holder.progressBar.setOnClickListener(new SetColorRingTextListener(this, index, ringItem));
        holder.statusImage.setOnClickListener(new SetColorRingListener(this, index, ringItem));
        //来电
        holder.lineView.setOnClickListener(new SetPhoneRingListener(this, index, ringItem));
        holder.shareImage.setOnClickListener(new SetPhoneRingIconListener(this, index, ringItem));
        //闹钟
        holder.deleteRow.setOnClickListener(new SetAlarmRingListener(this, index, ringItem));
        holder.favoriteImage.setOnClickListener(new SetAlarmRingIconListener(this, index, ringItem));
        //短信
        holder.frameView.setOnClickListener(new SetSmsRingListener(this, index, ringItem));
        holder.arrowImage.setOnClickListener(new SetSmsRingIconListener(this, index, ringItem));

        holder.starImage.setOnClickListener(new DownloadControlListener(this, index, ringItem));
        holder.flagImage.setOnClickListener(new SetDefaultRingListener(this, index, ringItem));
        holder.largeImage.setOnClickListener(new SetContactRingListener(this, index, ringItem));
    }

    /**
     * Removes the listeners from panel and download views, so a reused row that is not expanded
     * sends no callback for another ring.
     */
    private void clearClickListeners(FineRingListViewHolder holder) {
        holder.coverImage.setOnClickListener(null);
        holder.artistText.setOnClickListener(null);
        holder.selectBox.setOnClickListener(null);
        holder.progressBar.setOnClickListener(null);
        holder.statusImage.setOnClickListener(null);
        holder.lineView.setOnClickListener(null);
        holder.shareImage.setOnClickListener(null);
        holder.deleteRow.setOnClickListener(null);
        holder.favoriteImage.setOnClickListener(null);
        holder.frameView.setOnClickListener(null);
        holder.arrowImage.setOnClickListener(null);
        holder.footerView.setOnClickListener(null);
        holder.badgeImage.setOnClickListener(null);
        holder.countText.setOnClickListener(null);
        holder.starImage.setOnClickListener(null);
        holder.sizeText.setOnClickListener(null);
        holder.highlightView.setOnClickListener(null);
        holder.flagImage.setOnClickListener(null);
        holder.largeImage.setOnClickListener(null);
    }

    /**
     * Draws the panel for the current mode. Values other than 0 to 3 change nothing.
     */
    private void bindModeState(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        switch (this.mode) {
            case 0:
                bindInitSetState(holder, ringItem, index);
                return;
            case 1:
                bindDownloadingState(holder, ringItem, index);
                return;
            case 2:
                bindDownloadedState(holder, ringItem, index);
                return;
            case 3:
                bindCompleteState(holder, ringItem, index);
                return;
            default:
                return;
        }
    }

    /**
     * "2" selects the SMS badge, "3" or "0" the incoming-call badge, and "1" the alarm badge. Any
     * other value, null included, leaves the badge and label unchanged.
     */
    private void bindSetTypeIcon(FineRingListViewHolder holder) {
        if ("2".equalsIgnoreCase(this.setType)) {
            holder.badgeImage.setImageResource(R.drawable.btn_setmywork_smsring);
            holder.countText.setText("短信音");
        } else if (!"3".equalsIgnoreCase(this.setType) && !"0".equalsIgnoreCase(this.setType)) {
            if ("1".equalsIgnoreCase(this.setType)) {
                holder.badgeImage.setImageResource(R.drawable.btn_setmywork_alarmring);
                holder.countText.setText("闹铃");
            }
        } else {
            holder.badgeImage.setImageResource(R.drawable.btn_setmywork_phonering);
            holder.countText.setText("来电");
        }
    }

    /**
     * Complete state: shows the download area with its complete layout, and hides the init-set and
     * progress layouts.
     */
    private void bindCompleteState(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.emptyView.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        bindLikeCount(holder, ringItem, index);
        holder.selectBox.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.GONE);
        holder.highlightView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the formatted like count into the expanded panel.
     */
    private void bindLikeCount(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.artistText.setText(FineRingActivity.formatLikeCount(ringItem));
    }

    /**
     * Downloading state: shows the progress layout with the formatted progress text, a stop icon
     * on the download control and the set-type badge.
     */
    private void bindDownloadingState(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.emptyView.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        bindLikeCount(holder, ringItem, index);
        holder.selectBox.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.VISIBLE);
        holder.highlightView.setVisibility(View.GONE);
        holder.sizeText.setText(FineRingActivity.formatProgress(this.downloadProgress, this.downloadTotal));
        holder.starImage.setImageResource(R.drawable.btn_fine_ring_item_stop);
        bindSetTypeIcon(holder);
    }

    /**
     * Downloaded state: same layout as downloading, but with a play icon. The progress text is not
     * rewritten.
     */
    private void bindDownloadedState(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.emptyView.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        bindLikeCount(holder, ringItem, index);
        holder.selectBox.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.VISIBLE);
        holder.highlightView.setVisibility(View.GONE);
        holder.starImage.setImageResource(R.drawable.btn_fine_ring_item_play);
        bindSetTypeIcon(holder);
    }

    /**
     * Init-set state: shows the init-set layout and hides the download area.
     */
    private void bindInitSetState(FineRingListViewHolder holder, FineRingItem ringItem,
            int index) {
        holder.divider.setVisibility(View.VISIBLE);
        holder.emptyView.setVisibility(View.GONE);
        bindLikeCount(holder, ringItem, index);
        holder.selectBox.setVisibility(View.VISIBLE);
        holder.footerView.setVisibility(View.GONE);
        holder.highlightView.setVisibility(View.GONE);
        // A layout listener is added on each bind. It removes itself on the first layout pass that
        // runs with it attached.
        holder.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new SetColorLayoutListener(this, holder));
    }

}
