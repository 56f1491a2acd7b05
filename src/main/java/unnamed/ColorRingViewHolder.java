package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views so they are looked up once. Every field stays null until it is
 * assigned.
 */
class ColorRingViewHolder {
	
	final ColorRingAdapter owner;
	
	ImageView thumbnail;
	
	ImageView iconView;
	
	TextView titleView;
	
	TextView artistView;
	
	TextView durationView;
	
	TextView statusView;
	
	Button playButton;
	
	Button downloadButton;
	
	ColorRingViewHolder(ColorRingAdapter owner) {
		this.owner = owner;
	}
	
}
