/*
 * Relays SmsLoginManager events for CallerInputDialog's loginMode 0. onStart shows a wait dialog
 * tagged 1, so cancel or timeout aborts the SMS login, and the final result closes both dialogs,
 * notifies loginListener and clears lastPhone.
 */
package unnamed;

class SmsCallback implements SmsLoginCallback{
		final CallerInputDialog dialog;
		SmsCallback(CallerInputDialog dialog){
			this.dialog = dialog;
		}
	
		@Override
		public void onStart() {
			dialog.showWaitDialog(TimeoutProgressDialog.getDefaultTimeout(),true,1);
		}

		@Override
		public void onFailure() {
			dialog.dismissWaitDialog();
		}

		@Override
		public void onLoginSuccess(LoginResult result) {
			dialog.dismissWaitDialog();
			if(dialog.loginListener != null){
				dialog.loginListener.onResult(result);
			}
		}

		@Override
		public void onLoginResult(LoginResult result, String loginResult) {
			dialog.dismissWaitDialog();
			dialog.dismiss();
			if(dialog.loginListener != null){
				dialog.loginListener.onFinished();
			}
			CallerInputDialog.lastPhone = null;
		}
		
}
