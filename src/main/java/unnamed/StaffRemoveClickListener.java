/*
 * Removes one contact from the activity's selected staff and resets its rank to unadded. If it has
 * a prefix, clears it there and on the matching shared contact, then refreshes the selection view.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

public class StaffRemoveClickListener implements View.OnClickListener {
	final AddStaffFromContactsActivity activity;
	
	final SongInfo contact;

	public StaffRemoveClickListener(AddStaffFromContactsActivity activity,
			SongInfo contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		AddStaffFromContactsActivity.getSelectedStaffs(activity).remove(contact);
		contact.rank = 0;
		
		if(contact.hasPrefix()){
			contact.setPrefix("");
			for(Object item : ContactsState.getInstance().getContacts()){
				SongInfo info = (SongInfo) item;
				// A shared contact matches on both alias and title. The loop stops at the first
				// match, whether or not that match had a prefix.
				if(contact.alias.equals(info.alias) && contact.title.equals(info.title)){
					if(info.hasPrefix()){
						info.setPrefix("");
					}
					break;
				}
			}
		}
		AddStaffFromContactsActivity.refreshSelected(activity);
	}
}
