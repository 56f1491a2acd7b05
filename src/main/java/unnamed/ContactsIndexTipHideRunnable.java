package unnamed;

import android.widget.AbsListView;

import com.iflytek.ui.sh.staff.AddStaffFromContactsActivity;

public class ContactsIndexTipHideRunnable implements Runnable {
	final AddStaffFromContactsActivity activity;

	private ContactsIndexTipHideRunnable(AddStaffFromContactsActivity activity) {
		this.activity = activity;
	}

	public ContactsIndexTipHideRunnable(AddStaffFromContactsActivity activity,
			ContactsLoadCallback contactsLoadCallback) {
		this(activity);
	}

	@Override
	public void run() {
		// Hides the index overlay only when the list is idle. 4 is the value of View.INVISIBLE.
		if (AddStaffFromContactsActivity.getScrollState(activity) == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			AddStaffFromContactsActivity.getIndexHelper(activity).setTipVisibility(4);
		}
	}
}
