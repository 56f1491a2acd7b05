/*
 * Runs on the UI thread after a failed ringtone request: it notifies the activity, shows a
 * retry-later toast and clears the upload highlight.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

class ErrorHandlerRunnable implements Runnable
{
	final RingtoneHttpListener owner;
	ErrorHandlerRunnable(RingtoneHttpListener owner) {
		this.owner = owner;
	}
	public void run() {
	    CreateAudioRingActivity.onHttpError(owner.activity);
	    Toast.makeText(owner.activity, R.string.network_exception_retry_later, Toast.LENGTH_LONG).show();
        // -1 unhighlights every row.
        CreateAudioRingActivity.getAudioAdapter(owner.activity).setSelectedPosition(-1);
	}
}
