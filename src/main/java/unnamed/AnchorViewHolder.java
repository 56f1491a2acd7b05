/*
 * Holds one grid cell's views and is stored as the cell's tag, so rebinding the cell needs no
 * lookups.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class AnchorViewHolder {	
	final AnchorAdapter adapter;
	FrameLayout imageLayout;
	ImageView image;
	ImageView imageCover;
	TextView nameText;
	ImageView playButton;
	
	AnchorViewHolder(AnchorAdapter adapter) {
		this.adapter = adapter;
	}
}
