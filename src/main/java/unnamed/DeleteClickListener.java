/*
 * Forwards a tap on a row's delete button to the adapter's listener with the bound position. Taps
 * made while no listener is set are dropped.
 */
package unnamed;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	DeleteClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onDeleteClicked(position);
		}
	}
}
