/*
 * Handles a code-request result for PhoneLoginDialog on the UI thread: it hides the progress,
 * shows the server's message on failure or a network error on null, and confirms on success.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.shring.R;

public class PhoneLoginResultRunnable implements Runnable {
	final ApiResult response;
	final PhoneLoginDialog dialog;
	
	public PhoneLoginResultRunnable(PhoneLoginDialog dialog,ApiResult response){
		this.dialog = dialog;
		this.response = response;
	}

	@Override
	public void run() {
		PhoneLoginDialog.hideProgressDialog(dialog);
		if(null != response){
		   if(!response.isSuccess()){
			   Toast.makeText(PhoneLoginDialog.getContext(dialog), response.getReturnCode(), Toast.LENGTH_SHORT).show();	   
		   }else{
			   // Shares the number with CallerInputDialog, which then opens at the code step.
			   CallerInputDialog.lastPhone = PhoneLoginDialog.getPhoneNumber(dialog);
			   Toast.makeText(PhoneLoginDialog.getContext(dialog), R.string.get_randomcode_success, Toast.LENGTH_SHORT).show();
		   }
		}else{
			Toast.makeText(PhoneLoginDialog.getContext(dialog), R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
		}
	}

}
