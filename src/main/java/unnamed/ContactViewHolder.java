/*
 * Caches one contact row's name, alias and check-mark views, so ContactIndexAdapter can rebind
 * recycled rows without further view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
	public ImageView checkView;
	public TextView nameView;
	public TextView numView;
	final ContactIndexAdapter adapter;

	ContactViewHolder(ContactIndexAdapter adapter) {
		this.adapter = adapter;
	}
}
