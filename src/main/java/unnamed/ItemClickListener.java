package unnamed;

import android.view.View;

/**
 * The listener interface for receiving itemClick events.<br>
 */
public interface ItemClickListener {

	/**
	 * On item click.
	 * @param index
	 * @param view
	 */
	public void onItemClick(int index, View view);
	
	/**
	 * On data changed.
	 */
	public void onDataChanged();
}
