/*
 * Holds one TextView reference for a list row view.
 */
package unnamed;

import android.widget.TextView;

/**
 * 只包含一行显示的文字
 */
public class ViewHolder5 {
	public TextView textView;
}
