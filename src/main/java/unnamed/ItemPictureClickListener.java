package unnamed;

import android.view.View;

/**
 * Sends picture taps to onRingDetailClick with the position captured at bind time. Ignored without a
 * listener.
 */
class ItemPictureClickListener implements View.OnClickListener{

	final RingGalleryAdapter adapter;
	final int position;
	
	ItemPictureClickListener(RingGalleryAdapter a, int pos){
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
