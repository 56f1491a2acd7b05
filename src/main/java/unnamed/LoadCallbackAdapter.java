/*
 * Dialog callback: confirming reloads the owner's profile, and cancelling does nothing.
 */
package unnamed;

final class LoadCallbackAdapter implements ActionListener {

	final MainPageViewEntity owner;

	LoadCallbackAdapter(MainPageViewEntity owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		this.owner.reloadProfile();
	}

}
