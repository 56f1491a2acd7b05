/*
 * Receives LoginManager events for CallerInputDialog's non-SMS login and also answers the
 * ConfirmDialog it opens for a "2108" result, where a confirmation repeats the login with codeType
 * "2".
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class SendCodeCallback implements LoginManagerCallback,ConfirmDialogCallback{
		final CallerInputDialog dialog;
	
		SendCodeCallback(CallerInputDialog dialog){
			this.dialog = dialog;
		}

		@Override
		public void onLoginResult(LoginResult result, String loginResult) {
			dialog.dismissWaitDialog();
			dialog.dismiss();
			if(dialog.listener != null){
				dialog.listener.onConfirm();
			}
			CallerInputDialog.lastPhone = null;
		}

		@Override
		public void onCancel() {
			CallerInputDialog.lastPhone = null;
		}

		@Override
		public void onStart() {
			// Tag 1 makes a cancel or timeout call SmsLoginManager.cancelLogin, even on this
			// LoginManager path.
			dialog.showWaitDialog(TimeoutProgressDialog.getDefaultTimeout(),true,1);
		}

		@Override
		public void onFailure() {
			dialog.dismissWaitDialog();
		}

		@Override
		public void onLoginSuccess(LoginResult result) {
			dialog.dismissWaitDialog();
			String errorCode = null;
			if(result!=null){
		    	errorCode = result.getReturnDesc();
			}
			// Only a returnDesc of "2108" opens the confirm dialog, which shows returnCode as its
			// message; any other result shows returnCode, if there is one, and cancels through the
			// listener.
			if(errorCode!=null&&"2108".equals(errorCode)){
				ConfirmDialog dialog2 = new ConfirmDialog(dialog.context,dialog.context.getString(R.string.app_name),result.getReturnCode());
				dialog2.setCallback(this);
			    dialog2.show();
			}else{
				if(result!=null){
					Toast.makeText(dialog.context, result.getReturnCode(), Toast.LENGTH_LONG).show();
				}
				if(dialog.listener!=null){
					dialog.listener.onCancel();
				}
			}
		}
		
		@Override
		public void onConfirm() {
			AppConfig info=AccountSession.getInstance().getAccount();
			// Nothing is retried when there is no account or the ring is disabled.
			if(info!=null&&!info.isRingDisabled()){
				dialog.codeType = "2";
				// The retry uses a fresh callback, so another "2108" result would ask again.
				LoginManager.getInstance().login(dialog.context, info.getCustomerCode(), dialog.code,"1", dialog.phone, null,null,dialog.codeType, new SendCodeCallback(dialog));
			}
		}
	}
