/*
 * Caches the views of one work row so a recycled row view is rebound without repeating
 * findViewById lookups. MyWorksAdapter fills the fields when it inflates the row and stores the
 * holder as the view's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

class WorkViewHolder
{
  public TextView createTimeView;
  public LinearLayout contentLayout;
  public ImageView playButton;
  public View badgeView;
  public TextView titleView;
  public TextView descView;
  public ScriptContentView scriptContentView;
  public View anchorLayout;
  public TextView anchorView;
  public TextView effectView;
  public ImageView setWorkButton;
  public TextView deleteTagView;
  public ImageView moreButton;
  final MyWorksAdapter adapter;

  WorkViewHolder(MyWorksAdapter adapter){
      this.adapter = adapter;
  }
}
