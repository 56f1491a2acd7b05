package unnamed;

import android.widget.Toast;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.List;

/**
 * Dismisses the loading indicator first. A null or empty list only shows a long toast. The loader
 * reference is cleared only after a successful load.
 */
class FineRingContactPickerTask implements Runnable {

    @Override
    public void run() {
        owner.activity.dismissLoadingDialog();
        if (records == null || records.isEmpty()) {
            Toast.makeText(owner.activity, "\u672A\u80FD\u83B7\u53D6\u5230\u901A\u8BAF\u5F55", Toast.LENGTH_LONG).show();
        } else {
            ContactsState.getInstance().setContacts(records);
            FineRingActivity.openContactPicker(owner.activity, records);
            owner.activity.contactLoader = null;
        }
    }

    final FineRingContactsLoadCallback owner;
    final List records;

    FineRingContactPickerTask(FineRingContactsLoadCallback contactloadadapter, List list) {
        super();
        owner = contactloadadapter;
        records = list;
    }
}
