/*
 * Marks the owner's activity RESULT_OK and finishes it, so the caller's onActivityResult receives
 * a success code.
 */
package unnamed;

import android.app.Activity;

class FinishActivityTask implements Runnable {
	final RingChooserViewEntity owner;

	FinishActivityTask(RingChooserViewEntity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.setResult(Activity.RESULT_OK);
		owner.activity.finish();
	}
}
