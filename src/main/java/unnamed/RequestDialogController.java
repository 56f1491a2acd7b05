/*
 * Runs a two-step request behind a progress dialog. start first fetches the server time, and
 * ResponseUiRunnable then sets that time on the SetColorRingForStaffsRequest and sends it. Replies
 * are posted to the UI thread through runOnUiThread on the context, so the context must be an
 * Activity. Results and errors go to the ResultCallback, and a cancel or a timeout aborts
 * whichever request is in flight.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.shring.R;

public class RequestDialogController implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener
{
    Context context;
    
    private ResultCallback callback;
    
    /**
     * Kept until the time reply arrives, when its time is set and it is sent.
     */
    SetColorRingForStaffsRequest request = null;
	
	private TimeoutProgressDialog progressDialog;
    
    /**
     * Whichever request is in flight, the time request or the main one; cancelRequest clears it.
     */
    HttpRequest requestTask = null;

    
    public RequestDialogController() {
    }

    
	public void cancelRequest()
	{
		if(requestTask != null)
        {
            requestTask.cancel();
            requestTask = null;
        }
	}
	
    
    protected void sendRequest(Context context)
    {
        GetSystemTimeRequest timeRequest = new GetSystemTimeRequest();
        this.requestTask = RequestSender.sendRequest(timeRequest, this, timeRequest.getBaseUrl(), context);
    }
    
    /**
     * The fields are set before sending because the reply handlers read request, context and
     * callback.
     */
    public void start(Context context, SetColorRingForStaffsRequest request, ResultCallback cb) {
    	this.request = request;
        this.context = context;
        this.callback = cb;
    	sendRequest(this.context);
    	// Not cancelable, so onCancel is never registered on this path and only the timeout can
    	// abort.
    	showDialog(this.context, false);
	}
	
    protected void showDialog(Context context, boolean cancelable) {
		progressDialog = new TimeoutProgressDialog(context);
		progressDialog.setTimeoutListener(this);
		progressDialog.setCancelable(cancelable);
		if (cancelable) {
		    progressDialog.setOnCancelListener(this);
		}
        progressDialog.show();
    }
    
    protected void handleResult(ApiResult response) {
    	if (this.callback != null) {
    		this.callback.onResult(response);
    	}
    }
    
    protected void handleError(String error) {
    	if (this.callback != null) {
    		this.callback.onError(error);
    	}
    }
    
	public void dismissDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			// Cleared only when the dialog was showing; a dialog that is not showing keeps its
			// reference.
			progressDialog = null;
		}
	}
    
    public void onCancel(DialogInterface dialog) {
		cancelRequest();		
	}

	public void onHttpRequestCompleted(ApiResult response, int requestCode) {
		((Activity) this.context).runOnUiThread(new ResponseUiRunnable(this, response, requestCode));
	}

	public void onHttpRequestError(int errorType, int responseCode, String msg) {
		((Activity) this.context).runOnUiThread(new ErrorUiRunnable(this));
	}
	
    public void onTimeout(TimeoutProgressDialog dialog, int timeout) {
		cancelRequest();
        handleError(this.context.getString(R.string.network_timeout));
	}

}
