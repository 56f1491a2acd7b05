/*
 * Forwards a tap on a cell's play control to onPlayClick with the position captured at bind time,
 * and does nothing when there is no listener.
 */
package unnamed;

import android.view.View;

class ItemPlayClickListener implements View.OnClickListener{

	final RingGalleryAdapter adapter;
	final int position;
	
	ItemPlayClickListener(RingGalleryAdapter a, int pos){
		this.adapter = a;
		this.position = pos;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.listener != null){
			adapter.listener.onPlayClick(position);
		}
	}
	
}
