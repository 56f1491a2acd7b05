/*
 * Holds a caller and rcode from openRingWithConfirm and, when confirmed, asks the owner to send
 * the open request; cancelling does nothing.
 */
package unnamed;

import android.content.Context;

class OpenRingConfirmListener implements ConfirmDialogCallback {
	final OpenRingBusiness owner;
	final Context context;
	final String ringName;
	final String ringDescription;

	OpenRingConfirmListener(OpenRingBusiness owner2, Context context,
			String caller, String rcode) {
		owner = owner2;
		this.context = context;
		ringName = caller;
		ringDescription = rcode;
	}

	@Override
	public void onConfirm() {
		owner.sendRingRequest(context, ringName, ringDescription);
	}

	@Override
	public void onCancel() {
		
	}
}
