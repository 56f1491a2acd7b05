/*
 * Adapter for the ring review list. Each row shows a review status badge, creation time, a play or
 * stop button, title, descriptions, script content, anchor and effect text, and a delete label
 * whose state depends on the review status. Rows are DymItem objects at list positions, and play
 * and delete taps go to the RingStatusListener by position. The play icon reads the global player
 * state only for the inherited selected row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;
import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import java.util.List;

public class RingStatusAdapter extends SelectableAdapter {

  private Context context;
  private List items;
  private LayoutInflater inflater;
  /**
   * Receives play and delete taps. It is package-visible so the click listeners can reach it.
   */
  RingStatusListener listener = null;

  public RingStatusAdapter(Context context, List items, RingStatusListener listener) {
    this.items = items;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  /**
   * Counts matches by stepping one character past each match. For example, "a:b:c" with ":" gives
   * 2.
   */
  private static int countOccurrences(String s, String key) {
    int count = 0;
    int i = s.indexOf(key);
    while (i >= 0) {
      count++;
      s = s.substring(i + 1);
      i = s.indexOf(key);
    }
    return count;
  }

  /**
   * Cuts the text at the last colon only when it holds exactly two colons. So "12:30:45" becomes
   * "12:30", while "12:30" or null pass through unchanged.
   */
  public static String stripLastSegment(String s) {
    if (s != null) {
      if (countOccurrences(s, ":") == 2) {
        s = s.substring(0, s.lastIndexOf(":"));
      }
    }
    return s;
  }

  /**
   * Keeps the text before the first space, so "ab cd" gives "ab". A null string, a string with no
   * space, or a leading space at index 0 leaves the text as it is.
   */
  public static String firstWord(String s)
  {
    if (s != null) {
      int i = s.indexOf(' ');
      if (i > 0) {
        s = s.substring(0, i);
      }
    }
    return s;
  }

  /**
   * Replaces the backing list and redraws. A null list shows zero rows.
   */
  public void setItems(List data) {
    items = data;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(int i) {
    return i;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    RingStatusViewHolder vh = null;
    String statusText = "";
    int statusBgId = R.drawable.ringitem_check_pass;

    // A new row view is inflated and its children are cached in a holder stored as the view's tag.
    // Recycled views reuse that holder.
    if (convertView == null) {
      vh = new RingStatusViewHolder(this);
      convertView = inflater.inflate(R.layout.ringitem_status, null);

      vh.statusText = (TextView) convertView.findViewById(R.id.ringitem_check_status);
      vh.timeText = (TextView) convertView.findViewById(R.id.ringitem_creat_time);
      vh.playButton = (ImageView) convertView.findViewById(R.id.ringitem_play_btn);

      vh.divider = convertView.findViewById(R.id.jing);

      vh.titleText = (TextView) convertView.findViewById(R.id.ringitem_ring_title);
      vh.descText = (TextView) convertView.findViewById(R.id.ringitem_desc);
      vh.contentView = (ScriptContentView) convertView.findViewById(R.id.ringitem_content);

      vh.anchorLayout = convertView.findViewById(R.id.anchor_and_effect_layout);
      vh.anchorText = (TextView) convertView.findViewById(R.id.ringitem_anchor_desc);
      vh.effectText = (TextView) convertView.findViewById(R.id.ringitem_effect_desc);

      vh.deleteText = (TextView) convertView.findViewById(R.id.ringitem_delete_tag);
      convertView.setTag(vh);
    } else {
      vh = (RingStatusViewHolder) convertView.getTag();
    }

    DymItem model = (DymItem) items.get(position);
    // 状态标签
    if (model.isFine()) {
      statusText = "来自精选 免审核";
    } else if (model.hasCheckResult()) {
      statusText = "彩铃待审核";
      statusBgId = R.drawable.ringitem_wait_for_check;
    } else if (model.isCheckStatus4()) {
      statusText = "彩铃审核驳回";
      statusBgId = R.drawable.ringitem_check_failed_bg;
    } else {
      if (!model.isCheckStatus3()) {
        Logger.log("jsmith", "审核状态出错");
      }
      statusText = "彩铃审核通过";
    }
    vh.statusText.setText(statusText);
    vh.statusText.setBackgroundResource(statusBgId);

    // 创建时间
    vh.timeText.setText(stripLastSegment(model.time));

    PlayerService player = PlayerServiceProvider.getPlayerService();
    boolean isPlaying = false;

    // Only the selected row can show the stop icon, and only while the player is playing or
    // preparing.
    if (player != null && position == selectedPosition) {
      PlayerState state = player.getState();
      isPlaying = state == PlayerState.PLAYING || state == PlayerState.PREPARE;
    }

    // 播放标识的更新
    if (isPlaying)
      vh.playButton.setImageResource(R.drawable.btn_play_stop);
    else
      vh.playButton.setImageResource(R.drawable.btn_play_start);
    // Listeners are recreated on each bind so that a recycled view carries its current position.
    vh.playButton.setOnClickListener(new RingStatusPlayClickListener(this, position));

    if (model.isFine())
      vh.divider.setVisibility(View.VISIBLE);
    else
      vh.divider.setVisibility(View.GONE);

    vh.titleText.setText(model.name);
    String quotedDesc = model.getQuotedDymDesc();
    if (quotedDesc == null) {
      vh.descText.setVisibility(View.GONE);
    } else {
      vh.descText.setVisibility(View.VISIBLE);
      vh.descText.setText(quotedDesc);
    }
    String recordDesc = model.getRecordDesc();
    if (recordDesc == null) {
      // Script items and the description are used only when there is no record description.
      vh.contentView.setScript(model.scriptItems, model.getDymDesc());
    } else {
      vh.contentView.setText(recordDesc);
    }
    // When only the effect text exists, it goes into the anchor text view and the effect view
    // stays hidden.
    String anchorText = model.getHostText();
    String effectText = model.getEffectsText();
    if (anchorText == null && effectText == null) {
      vh.anchorLayout.setVisibility(View.GONE);
      vh.anchorText.setVisibility(View.GONE);
      vh.effectText.setVisibility(View.GONE);
    } else if (anchorText != null && effectText == null) {
      vh.anchorLayout.setVisibility(View.VISIBLE);
      vh.anchorText.setText(anchorText);
      vh.anchorText.setVisibility(View.VISIBLE);
      vh.effectText.setVisibility(View.GONE);
    } else if (anchorText == null && effectText != null) {
      vh.anchorLayout.setVisibility(View.VISIBLE);
      vh.anchorText.setText(effectText);
      vh.anchorText.setVisibility(View.VISIBLE);
      vh.effectText.setVisibility(View.GONE);
    } else {
      vh.anchorLayout.setVisibility(View.VISIBLE);
      vh.anchorText.setText(anchorText);
      vh.anchorText.setVisibility(View.VISIBLE);
      vh.effectText.setText(effectText);
      vh.effectText.setVisibility(View.VISIBLE);
    }

    // Featured items delete through RingStatusDeleteClickListener. Items with a check result get a
    // disabled label and no listener. The rest use RemoveClickListener, which calls onDeleteClick.
    if (model.isFine()) {
      vh.deleteText.setTextColor(context.getResources().getColor(R.color.cr_remove_enable));
      vh.deleteText.setText("从列表中删除");
      vh.deleteText.setOnClickListener(new RingStatusDeleteClickListener(this, position));
    } else if (model.hasCheckResult()) {
      vh.deleteText.setTextColor(context.getResources().getColor(R.color.cr_remove_disable));
      vh.deleteText.setText("审核中不可删除");
      vh.deleteText.setOnClickListener(null);
    } else {
      vh.deleteText.setTextColor(context.getResources().getColor(R.color.cr_remove_enable));
      vh.deleteText.setText("从列表中删除");
      vh.deleteText.setOnClickListener(new RemoveClickListener(this, position));
    }
    return convertView;
  }
}
