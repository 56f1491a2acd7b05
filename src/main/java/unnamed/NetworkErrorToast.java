/*
 * Runnable that dismisses the helper's progress dialog, then shows a short toast with the
 * network-error retry text, using the helper's activity both as context and to resolve the string.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.bussness.CreateTextDialogHelper;

public class NetworkErrorToast implements Runnable {

	final CreateTextDialogHelper helper;
	
	public NetworkErrorToast(CreateTextDialogHelper helper){
		this.helper = helper;
	}

	@Override
	public void run() {
		CreateTextDialogHelper.dismissProgressDialog(helper);
		Toast.makeText(CreateTextDialogHelper.getActivity(helper), CreateTextDialogHelper.getActivity(helper).getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
	}

}
