package unnamed;

import android.view.View;

/**
 * Sends taps on the whole cell to onRingDetailClick with the bound position. Ignored when no listener
 * is set.
 */
class ItemRowClickListener implements View.OnClickListener{
	final RingGalleryAdapter adapter;
	final int position;
	ItemRowClickListener(RingGalleryAdapter a, int pos){
		this.adapter = a;
		this.position = pos;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onRingDetailClick(position);
		}
	}

}
