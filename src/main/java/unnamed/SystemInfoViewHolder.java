/*
 * Caches a system message row's content, year and date views for reuse by SystemInfoAdapter.
 */
package unnamed;

import android.widget.TextView;

class SystemInfoViewHolder {
	TextView contentView;
	
	TextView yearView;
	
	TextView dateView;
	
	final SystemInfoAdapter adapter;

	SystemInfoViewHolder(SystemInfoAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
