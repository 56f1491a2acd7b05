/*
 * Remembers the arguments of an open-with-confirm call and, when the dialog is confirmed, starts
 * the DIY open request on the owner; cancelling does nothing.
 */
package unnamed;

import android.content.Context;

class OpenDiyRingConfirmListener implements ConfirmDialogCallback {
	final OpenDiyRingBusiness owner;
	final Context context;
	final String text;
	final String extra;
	final int type;

	OpenDiyRingConfirmListener(OpenDiyRingBusiness owner2, Context context,
			String number, String rcode, int type2) {
		owner = owner2;
		this.context = context;
		text = number;
		extra = rcode;
		type = type2;
	}

	@Override
	public void onConfirm() {
		owner.startOpenDiyRing(context, text, extra, type);
	}

	@Override
	public void onCancel() {
		
	}
}
