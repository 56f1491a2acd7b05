/*
 * Forwards a tap on a row's evaluation count to onEvalClicked, the same callback the evaluation
 * icon uses. Taps are ignored when no listener is set.
 */
package unnamed;

import android.view.View;

class EvalCountClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	EvalCountClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onEvalClicked(position);
		}
	}
}
