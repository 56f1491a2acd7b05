/*
 * Click listener bound to one adapter row. It forwards the row position to the adapter's selection
 * listener and does nothing if that listener is null.
 */
package unnamed;

import android.view.View;

class StaffContactClickListener implements View.OnClickListener {
	final StaffContactsAdapter adapter;
	
	final int position;


	StaffContactClickListener(StaffContactsAdapter contactsAdapter, int position) {
		this.adapter = contactsAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null) {
			adapter.listener.onStaffItemSelected(this.position);
		}
	}
}
