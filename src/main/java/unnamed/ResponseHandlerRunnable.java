/*
 * UI-thread dispatch of a ringtone request reply for the activity. A failed reply notifies the
 * activity and toasts its return code. Otherwise the request code picks the step: 78 passes the
 * server time on, 162 reports an added work along with its result, and 165 notifies the activity
 * and toasts the return code. Any other code is ignored.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

class ResponseHandlerRunnable implements Runnable
{
	final RingtoneHttpListener owner;
	final ApiResult response;
	
	final int code;

	ResponseHandlerRunnable(RingtoneHttpListener owner, ApiResult response, int code) {
		this.owner = owner;
		this.response = response;
		this.code = code;
	}

	public void run() {
        if (response.isFailure()) {
            CreateAudioRingActivity.onRequestFailure(owner.activity);
            Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
        } else {
            switch (code) {
                case 78:
                    // Code 78 must come with a SystemTimeResult, or the cast throws.
                    String time = ((SystemTimeResult) response).getTime();
                    CreateAudioRingActivity.handleSystemTime(owner.activity, time);
                    break;
                case 162:
                    CreateAudioRingActivity.onAddWorkResponse(owner.activity);
                    CreateAudioRingActivity.handleAddWorkResult(owner.activity, (AddWorkResult) response);
                    break;
                case 165:                    
                    CreateAudioRingActivity.onMessageResponse(owner.activity);
                    Toast.makeText(owner.activity, response.getReturnCode(), Toast.LENGTH_LONG).show();
                    break;
                default:                
                    break;
            }
		}
	}
}
