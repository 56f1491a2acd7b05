/*
 * Upload-button click listener for one row that passes its fixed position to the adapter's
 * AudioItemListener, if one is set.
 */
package unnamed;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	
	final AudioListAdapter adapter;
	
	final int position;

	UploadClickListener(AudioListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onUploadClick(this.position);
		}
	}

}
