/*
 * Holds the icon and label views of one grid cell so that ShareTargetAdapter can rebind recycled
 * views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ShareTargetViewHolder {
	ImageView icon;
	TextView tip;

	/**
	 * 反向持有adapter
	 */
	final ShareTargetAdapter adapter;

	ShareTargetViewHolder(ShareTargetAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
