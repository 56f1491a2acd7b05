/*
 * Caches one sound row's background, icon and name views, so getView avoids repeated findViewById
 * calls.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SoundEffectHolder {

	final SoundEffectAdapter owner;
	
	LinearLayout itemBackground;
	
	ImageView logo;
	
	TextView nameView;

	SoundEffectHolder(SoundEffectAdapter soundeffectadapter) {
	
		super();
		owner = soundeffectadapter;
	
	}

}
