package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;

/**
 * Handles an HTTP error on the UI thread: closes the wait dialog and shows a generic retry
 * message.
 */
class ErrorRunnable2 implements Runnable{
	final CallerInputDialog dialog;
	ErrorRunnable2(CallerInputDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void run() {
		dialog.dismissWaitDialog();
		Toast.makeText(dialog.context, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();	
	}
}
