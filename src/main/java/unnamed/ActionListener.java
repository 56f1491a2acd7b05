package unnamed;

/**
 * Outcome of the login dialogs (PhoneLoginDialog, CallerInputDialog): onConfirm after a successful
 * login, so the pending action can go on; onCancel when the login failed.
 */
public interface ActionListener {
	void onConfirm();

	void onCancel();
}
