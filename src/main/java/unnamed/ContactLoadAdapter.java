package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.List;

/**
 * Passes the loaded list to the UI thread through runOnUiThread before any view is touched.
 */
public class ContactLoadAdapter implements ContactLoadCallback {

    public ContactLoadAdapter(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void onContactsLoaded(List list) {
        activity.runOnUiThread(new RecordListTask(this, list));
    }

    final FineRingActivity activity;
}
