package unnamed;

import android.view.View;

/**
 * The listener interface for receiving itemLongClick events.<br>
 */
public interface CreaterItemLongClickListener {
	
	/**
	 * On item long click.
	 * @param index
	 * @param view
	 */
	public void onItemLongClick(int index, View view);
}
