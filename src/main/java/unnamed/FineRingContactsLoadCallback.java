package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.List;

/**
 * Passes the loaded list to the UI thread through runOnUiThread before any view is touched.
 */
public class FineRingContactsLoadCallback implements ContactLoadCallback {

    public FineRingContactsLoadCallback(FineRingActivity finerings) {
        activity = finerings;
    }

    @Override
    public void onContactsLoaded(List list) {
        activity.runOnUiThread(new FineRingContactPickerTask(this, list));
    }

    final FineRingActivity activity;
}
