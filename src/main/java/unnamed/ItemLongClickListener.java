/*
 * Long-click handler that holds its own reference to the listener passed in. It returns the
 * listener's answer on whether the press was consumed, or false when there is none.
 */
package unnamed;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
	private int position;
	private ScriptItemActionListener listener;

	public ItemLongClickListener(int position, ScriptItemActionListener listener) {
		this.position = position;
		this.listener = listener;
	}

	@Override
	public boolean onLongClick(View v) {
		if(null != listener) { 
			return listener.onItemLongClicked(position);
		}
		return false;
	}
}
