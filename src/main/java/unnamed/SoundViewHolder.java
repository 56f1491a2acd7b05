/*
 * Caches a sound row's image and name views so that SoundListAdapter can rebind a recycled row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class SoundViewHolder {
	ImageView icon;
	TextView name;

	/**
	 * 反向持有adapter
	 */
	final SoundListAdapter adapter;

	public SoundViewHolder(SoundListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
