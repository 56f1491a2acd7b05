/*
 * Confirm handler for the unbind dialog: it sends an unbind request for the chosen binding and
 * shows a loading dialog for that request.
 */
package unnamed;

class UnbindCallback implements ConfirmDialogCallback {
	UnbindCallback(SettingsPage page,
			String accountName, BindInfo bindInfo) {
		this.page = page;
		this.accountName = accountName;
		this.bindInfo = bindInfo;
	}

	private final SettingsPage page;
	final String accountName;
	final BindInfo bindInfo;

	@Override
	public void onConfirm() {
		BindAccountRequest request = new BindAccountRequest(
				accountName, null, bindInfo.accType,
				bindInfo.account, null, null, "3");
		// the request type depends on the kind of the bound account
		if ("1"
				.equalsIgnoreCase(bindInfo.accType)) {
			// Account type "1" maps to -1, "3" to -3 and "2" to -2; any other type leaves the
			// request type as the request set it.
			request.setRequestType(-1);
		} else if ("3"
				.equalsIgnoreCase(bindInfo.accType)) {
			request.setRequestType(-3);
		} else if ("2"
				.equalsIgnoreCase(bindInfo.accType)) {
			request.setRequestType(-2);
		}
		String serverIp = request.getBaseUrl();
		// Kept in the page so cancelPendingAuth can cancel it; the request type is passed as the
		// last showLoading argument, for example -3 for account type "3".
		page.loginTask = RequestSender.sendRequest(request,
				page, serverIp, page.context);
		page.showLoading(0, true,
				request.getRequestType());

	}

	@Override
	public void onCancel() {
	}
}
