/*
 * Caches the child views of one ring status row so getView looks them up once per inflated view.
 * The adapter fills every field after inflating and stores the holder as the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

class RingStatusViewHolder {

  public TextView statusText;
  public TextView timeText;
  public ImageView playButton;

  public View divider;

  public TextView titleText;
  public TextView descText;
  public ScriptContentView contentView;
  public View anchorLayout;
  public TextView anchorText;
  public TextView effectText;
  public TextView deleteText;

  /**
   * The owning adapter, set at construction.
   */
  final RingStatusAdapter adapter;

  RingStatusViewHolder(RingStatusAdapter adapter) {
    this.adapter = adapter;
  }
}
