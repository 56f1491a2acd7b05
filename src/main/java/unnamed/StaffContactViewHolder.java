/*
 * Holds a contact row's views, found once in StaffContactsAdapter.getView, so that recycled rows
 * skip repeated lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class StaffContactViewHolder {
	public TextView callerView;
	
	public TextView nameView;
	
	public ImageView statusView;
	
	public Button addedButton;
	
	final StaffContactsAdapter adapter;

	StaffContactViewHolder(StaffContactsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
