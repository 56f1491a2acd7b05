package unnamed;

import com.iflytek.ui.create.CreateNewTextActivity;

/**
 * Merges a page of anchors into the activity's grid on the UI thread; the page arrives on the
 * request thread.
 */
public class AnchorPageRunnable implements Runnable {
	final CreateNewTextActivity activity;
	final AnchorList page;

	public AnchorPageRunnable(CreateNewTextActivity activity, AnchorList page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		CreateNewTextActivity.applyAnchorResponseOf(activity, page);
	}
}
