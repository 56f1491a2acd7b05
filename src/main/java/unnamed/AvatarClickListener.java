/*
 * Forwards a tap on a row's avatar to the adapter's listener with the row position fixed at bind
 * time, ignoring it while no listener is set.
 */
package unnamed;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	
	final ScriptBaseAdapter adapter;
	final int position;
	
	AvatarClickListener(ScriptBaseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.listener) {
			adapter.listener.onAvatarClicked(position);
		}
	}
}
