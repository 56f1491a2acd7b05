package unnamed;

import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.List;

class FineRingContactListUpdater implements Runnable{
	final FineRingContactLoadListener listener;
	final List list;
	FineRingContactListUpdater(FineRingContactLoadListener l, List list){
		this.listener = l;
		this.list = list;
	}
	@Override
	public void run() {
		// The loading dialog is dismissed on both outcomes.
		this.listener.activity.dismissLoadingDialog();
		// A null or empty list shows a toast and returns early, leaving contactLoader set.
		if (list == null ||  list.isEmpty()) {
			Toast.makeText(this.listener.activity, "未能获取到通讯录", Toast.LENGTH_LONG).show();
			return;
		}
		ContactsState.getInstance().setContacts(list);
		FineRingActivity.openContactPicker(this.listener.activity, list);
		// contactLoader is cleared only after the picker was opened.
		listener.activity.contactLoader = null;
	}
}
