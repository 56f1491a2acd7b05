/*
 * Forwards a tap on a row's comment button to the adapter's listener with the bound position. Taps
 * made while no listener is set are dropped.
 */
package unnamed;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	CommentClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onCommentClicked(position);
		}
	}
}
