/*
 * Forwards a tap on a row's status icon to the adapter's listener with the bound position. Taps
 * made while no listener is set are dropped.
 */
package unnamed;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	StatusClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onStatusClicked(position);
		}
	}
}
