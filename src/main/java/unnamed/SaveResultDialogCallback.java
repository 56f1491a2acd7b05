package unnamed;

import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

/**
 * Confirm clicks the first step title; cancel finishes the whole activity.
 */
public class SaveResultDialogCallback implements ConfirmDialogCallback {

	private final CreateTextRingActivity activity;
	
	public SaveResultDialogCallback(CreateTextRingActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onConfirm() {
        activity.onClick(CreateTextRingActivity.getStepTitles(activity)[0]);
	}

	@Override
	public void onCancel() {
		activity.finish();
	}

}
