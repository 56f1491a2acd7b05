/*
 * Holds one script row's child views. getView fills it once when the row is inflated and stores it
 * as the row's tag, so recycled rows reuse the fields without looking them up again.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.control.ScriptContentView;

public class ScriptItemViewHolder {
	public ImageView evalIcon;
	public TextView evalCountText;
	public ImageView shareButton;
	public LinearLayout playLayout;
	public ImageView playIcon;
	public ImageButton moreButton;
	public ImageButton commentButton;
	public ImageView deleteButton;
	public ImageView editButton;
	public ImageView statusIcon;
	public ImageView avatar;
	public TextView nameText;
	public TextView praiseHint;
	public TextView descText;
	public LinearLayout checkLayout;
	public ScriptContentView contentView;
}
