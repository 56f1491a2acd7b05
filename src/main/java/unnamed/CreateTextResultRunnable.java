/*
 * Applies a text-ring API result on the UI thread. On success, every code except 78 refreshes the
 * page first. Code 78 passes the result, cast to SystemTimeResult, to submitRequestFor, and code
 * 160 refreshes the submit state and shows the result dialog. A failure refreshes the error state
 * and toasts the return code.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.create.tts.CreateTextRingActivity;

class CreateTextResultRunnable implements Runnable {

	final CreateTextHttpListener owner;
	
	private final ApiResult response;
	
	private final int resultCode;
	
	CreateTextResultRunnable(CreateTextHttpListener owner, ApiResult res, int code) {
		this.owner = owner;
		this.response = res;
		this.resultCode = code;
	}

	@Override
	public void run() {
		if (response.isSuccess()) {
        	if (resultCode != 78) {
        		CreateTextRingActivity.refreshPage(owner.activity);
        	}
            switch (resultCode) {
            case 78:
            	CreateTextRingActivity.submitRequestFor(owner.activity, (SystemTimeResult)response);
                break;
            case 160:
            	CreateTextRingActivity.refreshPageOnSubmit(owner.activity);
            	CreateTextRingActivity.showResultDialogFor(owner.activity);
                break;
            default:
            	break;
            }
        } else {
        	CreateTextRingActivity.refreshPageOnError(owner.activity);
            Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG)
                    .show();
        }
	}

}
