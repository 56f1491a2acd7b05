/*
 * HTTP listener for the audio ring activity that moves every outcome onto the UI thread: replies
 * go to ResponseHandlerRunnable and errors go to ErrorHandlerRunnable.
 */
package unnamed;

import com.iflytek.ui.sh.create.audio.CreateAudioRingActivity;

public class RingtoneHttpListener implements HttpRequestListener
{
	final CreateAudioRingActivity activity;

    private RingtoneHttpListener(CreateAudioRingActivity activity) {
        this.activity = activity;
    }
    
    // Reachable form of the private constructor; the marker argument is ignored.
    public RingtoneHttpListener(CreateAudioRingActivity activity, DismissHandler marker) {
        this(activity);
    }
    
    public void onHttpRequestCompleted(ApiResult response, int requestCode) {
        // A null reply is sent down the error path with type -1, so the handler never receives
        // null.
        if (response == null) {
            this.onHttpRequestError(-1, requestCode, null);
        } else {
            activity.runOnUiThread(new ResponseHandlerRunnable(this, response, requestCode));
        }
    }
    
    public void onHttpRequestError(int errorType, int responseCode, String msg) {
        activity.runOnUiThread(new ErrorHandlerRunnable(this));
    }
}
