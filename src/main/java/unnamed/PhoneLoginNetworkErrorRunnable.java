package unnamed;

import android.widget.Toast;

import com.iflytek.control.dialog.PhoneLoginDialog;
import com.iflytek.shring.R;

/**
 * Handles a PhoneLoginDialog network error: hides its progress dialog and shows a retry message.
 */
public class PhoneLoginNetworkErrorRunnable implements Runnable{
	final PhoneLoginDialog dialog;
	public PhoneLoginNetworkErrorRunnable(PhoneLoginDialog dialog){
		this.dialog = dialog;
	}	
	@Override
	public void run() {
		 PhoneLoginDialog.hideProgressDialog(dialog);
		 Toast.makeText(PhoneLoginDialog.getContext(dialog), R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();	
	}
}
