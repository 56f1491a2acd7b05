/*
 * Handles a finished code request on the UI thread: it closes the wait dialog, then reports a
 * failure or a null result by Toast, or on success opens the code step.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

class CompletedRunnable implements Runnable{
	final ApiResult response;
	final CallerInputDialog dialog;
	CompletedRunnable(CallerInputDialog dialog,ApiResult response){
		this.dialog = dialog;
		this.response = response;
	}
	@Override
	public void run() {
		dialog.dismissWaitDialog();
		if(null != response){
		   if(!response.isSuccess()){
			   Toast.makeText(dialog.context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
		   }else{
			   dialog.showCodeLayout();
			   // Remembering the number lets a later CallerInputDialog open directly at the code
			   // step.
			   CallerInputDialog.lastPhone = dialog.phone;
			   Toast.makeText(dialog.context, R.string.get_randomcode_success, Toast.LENGTH_SHORT).show();
		   }
		}else{
			Toast.makeText(dialog.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
		}
	}
}
