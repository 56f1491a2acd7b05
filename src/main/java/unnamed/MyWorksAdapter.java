/*
 * List adapter for a user's made works. Each row binds one DymItem from the list into a
 * WorkViewHolder that is cached on the row view. Every tap target on a row gets a listener that
 * carries this adapter and the row position, and these forward to the WorkActionListener page.
 * Rows show the title, description, script or record text, anchor and effect labels, a badge and
 * the create time. The play icon reflects the shared player state for the selected row. A delete
 * tag appears only when the adapter was built as deletable.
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

public class MyWorksAdapter extends SelectableAdapter
{
  private Context context;
  /**
   * Raw list of DymItem rows, replaced through setItems; a null list makes getCount return 0.
   */
  private List items;
  WorkActionListener listener = null;
  private LayoutInflater inflater;
  /**
   * Set by the page from isOwnPage, so only the owner's list shows the delete tag.
   */
  private boolean deletable;
  private BindInfo userInfo;

  public MyWorksAdapter(Context context, List items, WorkActionListener listener, boolean deletable, BindInfo userInfo)
  {
    this.context = context;
    this.items = items;
    this.listener = listener;
    this.inflater = LayoutInflater.from(context);
    this.deletable = deletable;
    this.userInfo = userInfo;
  }

  private String getAnchorText(DymItem item)
  {
    return item.getHostText();
  }

  /**
   * Listeners are rebuilt on every getView because recycled row views are reused at other
   * positions, and each listener keeps the position it was created with.
   */
  private void bindClickListeners(WorkViewHolder holder, View view, int position)
  {
    holder.playButton.setOnClickListener(
    	new MyWorksPlayClickListener(this, position));
    holder.setWorkButton.setOnClickListener(
    	new MyWorksSetWorkClickListener(this, position, holder));
    holder.contentLayout.setOnClickListener(
    	new MyWorksDetailClickListener(this, position));
    holder.deleteTagView.setOnClickListener(
    	new MyWorksDeleteClickListener(this, position));
    holder.moreButton.setOnClickListener(
    	new MyWorksMoreClickListener(this, position, holder));
    view.setOnClickListener(
    	new MyWorksRowClickListener(this, position));
  }

  /**
   * A null item leaves the row untouched.
   */
  public void bindItem(WorkViewHolder holder, DymItem item, int position)
  {
    if (item != null) {
        if (item.isFine()) {
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        else {
            holder.badgeView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.name);
        String str = item.getQuotedDymDesc();
        // The description row is hidden for both null and empty text.
        if ((str != null) && (!"".equals(str))) {
            holder.descView.setText(str);
            holder.descView.setVisibility(View.VISIBLE);
        }
        else {
            holder.descView.setVisibility(View.GONE);
        }

        // A record description, when present, replaces the script rendering in the same view.
        String record = item.getRecordDesc();
        if (record == null) {
            holder.scriptContentView.setScript(item.scriptItems, item.getDymDesc());
        }
        else {
            holder.scriptContentView.setText(record);
        }

        // Four cases decide the anchor/effect labels. Anchor "A" with no effects shows only "A".
        // Effects "E" with no anchor shows "E" in the anchor view, with the effect view hidden.
        // Both present show "A" and "E" in separate views. Neither present hides the whole layout.
        String a1 = getAnchorText(item);
        String a2 = item.getEffectsText();
        if ((a1 == null) && (a2 == null)) {
            holder.anchorLayout.setVisibility(View.GONE);
            holder.anchorView.setVisibility(View.GONE);
            holder.effectView.setVisibility(View.GONE);
        }
        else if ((a1 != null) && (a2 == null)) {
            holder.anchorLayout.setVisibility(View.VISIBLE);
            holder.anchorView.setText(a1);
            holder.anchorView.setVisibility(View.VISIBLE);
            holder.effectView.setVisibility(View.GONE);
        }
        else if ((a1 == null) && (a2 != null)) {
            holder.anchorLayout.setVisibility(View.VISIBLE);
            holder.anchorView.setText(a2);
            holder.anchorView.setVisibility(View.VISIBLE);
            holder.effectView.setVisibility(View.GONE);
        }
        else {
            holder.anchorLayout.setVisibility(View.VISIBLE);
            holder.anchorView.setText(a1);
            holder.anchorView.setVisibility(View.VISIBLE);
            holder.effectView.setText(a2);
            holder.effectView.setVisibility(View.VISIBLE);
        }
    }
  }

  public void setItems(List items)
  {
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * The stop icon shows only on the selected row, and only while the shared player is PLAYING or
   * PREPARE. A missing player service or any other state gives the start icon.
   */
  protected void updatePlayButton(WorkViewHolder holder, DymItem item, int position)
  {
        boolean b = false;
        if (this.selectedPosition == position) {
            PlayerService playerService = PlayerServiceProvider.getPlayerService();
            if (playerService != null) {
                PlayerState playerState = playerService.getState();
                if ((playerState == PlayerState.PLAYING) || (playerState == PlayerState.PREPARE))
                    b = true;
            }
        }

        if (b)
            holder.playButton.setImageResource(R.drawable.btn_play_stop);
        else
            holder.playButton.setImageResource(R.drawable.btn_play_start);
  }

  protected void bindCreateTime(WorkViewHolder holder, DymItem item, int position)
  {
      boolean b = item != null;
      if (b) {
        BindInfo author = item.author;
        if ((author == null) || (author.id == null)) {
            author = this.userInfo;
        }
        holder.createTimeView.setText(BaseViewEntity.formatTime(item));
      }
  }

  /**
   * deletable is fixed at construction, so the tag's visibility never changes for the life of the
   * adapter.
   */
  protected void bindDeleteTag(WorkViewHolder holder, DymItem item, int position)
  {
      boolean b = item != null;
      if (b) {
        if (this.deletable) {
            holder.deleteTagView.setText("删除");
            holder.deleteTagView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTagView.setVisibility(View.GONE);
        }
      }
  }

  @Override
  public int getCount()
  {
    // A null list counts as empty, so the list view draws no rows before items are set.
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the boxed position, not the DymItem; rows read their data from the items list
    // directly.
    return Integer.valueOf(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View hView, ViewGroup parent)
  {
      WorkViewHolder holder;
      // A new view is inflated only when there is nothing to recycle, and its holder is stored as
      // the view's tag. A reused view gets its holder back from that tag, which skips the
      // findViewById lookups.
      if (hView == null) {
          holder = new WorkViewHolder(this);
          hView = this.inflater.inflate(R.layout.user_make_item, null);
          holder.createTimeView = ((TextView) hView.findViewById(R.id.ringitem_creat_time));
          holder.contentLayout = ((LinearLayout) hView.findViewById(R.id.ringitem_content_layout));
          holder.playButton = ((ImageView) hView.findViewById(R.id.ringitem_play_btn));
          holder.badgeView = hView.findViewById(R.id.jing);
          holder.titleView = ((TextView) hView.findViewById(R.id.ringitem_ring_title));
          holder.descView = ((TextView) hView.findViewById(R.id.ringitem_desc));
          holder.scriptContentView = ((ScriptContentView) hView.findViewById(R.id.ringitem_content));
          holder.anchorLayout = hView.findViewById(R.id.anchor_and_effect_layout);
          holder.anchorView = ((TextView) hView.findViewById(R.id.ringitem_anchor_desc));
          holder.effectView = ((TextView) hView.findViewById(R.id.ringitem_effect_desc));
          holder.setWorkButton = ((ImageView) hView.findViewById(R.id.ringitem_set_mywork));
          holder.deleteTagView = ((TextView) hView.findViewById(R.id.ringitem_delete_tag));
          holder.moreButton = ((ImageView) hView.findViewById(R.id.ringitem_set_mywork));
          hView.setTag(holder);
      } else
          holder = (WorkViewHolder) hView.getTag();
      bindClickListeners(holder, hView, position);
      // The cast assumes every list entry is a DymItem; a null entry returns the view without
      // binding any data.
      DymItem item = (DymItem) this.items.get(position);
      if (item == null) {
          return hView;
      }
      else {
          bindCreateTime(holder, item, position);
          bindItem(holder, item, position);
          updatePlayButton(holder, item, position);
          bindDeleteTag(holder, item, position);
      }
      return hView;
  }
}
