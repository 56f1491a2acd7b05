package unnamed;

import com.iflytek.ui.ScriptMyWorkActivity;

/**
 * On refresh, shares the work at the activity's pending index. Dismissal does nothing.
 */
public class MyWorkDeleteConfirmListener implements ConfirmDialogCallback {
	
	final ScriptMyWorkActivity activity;
	
	public MyWorkDeleteConfirmListener(ScriptMyWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		ScriptMyWorkActivity.shareWorkFrom(activity, ScriptMyWorkActivity.getPendingIndex(activity));
	}

	@Override
	public void onCancel() {
		
	}
}
