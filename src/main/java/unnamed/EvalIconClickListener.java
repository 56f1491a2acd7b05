/*
 * Forwards a tap on a row's evaluation icon to onEvalClicked with the bound position. Taps are
 * ignored when no listener is set.
 */
package unnamed;

import android.view.View;

class EvalIconClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	EvalIconClickListener(ScriptBaseAdapter adapter, int position) {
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
