package unnamed;

import android.view.View;

/**
 * Sends progress-bar taps to onRingDetailClick with the bound position. Ignored when no listener is
 * set.
 */
class ItemProgressClickListener implements View.OnClickListener{

	final RingGalleryAdapter adapter;
	final int position;
	
	ItemProgressClickListener(RingGalleryAdapter a, int pos){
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
