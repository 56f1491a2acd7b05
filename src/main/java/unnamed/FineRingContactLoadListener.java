package unnamed;

import com.iflytek.ui.finering.FineRingActivity;

import java.util.List;

/**
 * The contact callback may arrive off the UI thread, so the result is posted to the activity's UI
 * thread.
 */
public class FineRingContactLoadListener implements ContactLoadCallback{

	final FineRingActivity activity;
	
	public FineRingContactLoadListener(FineRingActivity fineRingActivity) {
		super();
		this.activity = fineRingActivity;
	}

	@Override
	public void onContactsLoaded(final List contacts) {
		activity.runOnUiThread(new FineRingContactListUpdater(this, contacts));
		
	}

}
