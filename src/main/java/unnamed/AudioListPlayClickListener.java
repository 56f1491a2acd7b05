package unnamed;

import android.view.View;

/**
 * The position is fixed at bind time. The adapter listener is read at click time and may be null.
 */
class AudioListPlayClickListener implements View.OnClickListener {

	final AudioListAdapter adapter;
	
	final int position;
	
	AudioListPlayClickListener(AudioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	
	public void onClick(View v) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onPlayClick(this.position);
		}
	}
}
