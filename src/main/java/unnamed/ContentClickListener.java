/*
 * Forwards a tap on a row's content view to the adapter's listener with the bound position. It
 * returns early while no listener is set.
 */
package unnamed;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	ContentClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null == adapter.listener) return; 
		adapter.listener.onContentClicked(position);
	}
}
