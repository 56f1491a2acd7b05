/*
 * Base adapter that tracks a single selected row.
 */
package unnamed;

import android.widget.BaseAdapter;

public abstract class SelectableAdapter extends BaseAdapter {
	public void setSelectedPosition(final int position) {
		if(position != selectedPosition) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * -1 means no row is selected; setting the same position again does not trigger a redraw.
	 */
	protected int selectedPosition = -1;
}
