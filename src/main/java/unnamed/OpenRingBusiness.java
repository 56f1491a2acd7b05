/*
 * Opens the basic ring service for a caller, with optional confirmation, and also runs a two-step
 * flow in start: fetch the system time, put it into the pending request's API path, then send that
 * request. Replies are dispatched by id: 48 is the open reply, 78 the time reply, any other id the
 * pending request's reply. Outcomes reach a ScriptEventListener through its generic callbacks, and
 * codes "3010" or "3100" reach a CompletionCallback. One request field tracks whichever call is in
 * flight, and progress dialogs are non-cancelable.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.shring.R;

/**
 * 业务请求类
 *
 */
public class OpenRingBusiness implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener{	
	
	private Context context;
	private TimeoutProgressDialog dialog;
	private ScriptEventListener listener = null;
	private CompletionCallback callback;
	
	private HttpRequest request = null;
	private PathRequest pendingRequest = null;
	private ConfirmDialog confirmDialog;
	
	
	/**
	 * Records a click statistic, then sends an open request with register type 1 under a
	 * non-cancelable progress dialog.
	 */
	final void sendRingRequest(Context context, String caller, String rcode) {
		StatisticsUtil.onEvent(context, "register_ringtone_click");
		this.context = context;
		
		OpenRingRequest request = new OpenRingRequest();
		request.setTag(caller);
		request.setRcode(rcode);
		request.setRegisterType(1);
		
		showProgress(context, false);
		
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
	}
	
	public void cancelRequest() {
		if(request != null) {
			request.cancel();
			request = null;
		}
	}
	
	protected void notifyStatus(int status) {
		if(listener != null) {
			listener.onProgress(status);
		}
	}

	public void setCallback(CompletionCallback callback) {
		this.callback = callback;
	}

	public void setListener(ScriptEventListener listener) {
		this.listener = listener;
	}
	
	protected void requestConfig(Context context) {
		GetSystemTimeRequest request = new GetSystemTimeRequest();
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
	}
	
	/**
	 * pendingRequest is stored first so the time reply can fill and send it; a missing account
	 * logs and returns before any dialog is shown.
	 */
	public void start(Context context, PathRequest request) {
		this.context = context;
		pendingRequest = request;
		AppConfig config = AccountSession.getInstance().getAccount();
    	if(config == null) {
    		Logger.log("appdebug", "Config is null");
    		return;
    	}
    	if(!config.isUserBusinessEnabled()) {
    	}
    	
		showProgress(this.context, false);
		// The dialog stays up across both steps because a non-null id 78 reply skips
		// dismissProgress.
		requestConfig(context);
	}
	
	/**
	 * A blank caller or a missing account returns silently; with confirmation, the dialog's
	 * callback calls sendRingRequest later.
	 */
	public void openRingWithConfirm(final Context context, final String caller, final String rcode) {
		AppConfig config = AccountSession.getInstance().getAccount();
		if(caller == null || "".equals(caller.trim()) || config == null) {
			return;
		}
		if(config.isRingConfirmed()) {
			String title = String.format(context.getString(R.string.confirm_openring_title), 
						context.getString(R.string.ring));
			String message = String.format(context.getString(R.string.ask_confirm_openring_message), 
						context.getString(R.string.ring));
			
			confirmDialog = new ConfirmDialog(context, title, message);
			confirmDialog.setCallback(new OpenRingConfirmListener(this, context, caller, rcode));
			confirmDialog.show();
		} else {
			sendRingRequest(context, caller, rcode);
		}
	}
	
	protected void showProgress(Context context, boolean cancelable) {
		dialog = new TimeoutProgressDialog(context);
		dialog.setTimeoutListener(this);
		
		dialog.setCancelable(cancelable);
		if(cancelable) {
			dialog.setOnCancelListener(this);
		}	
		
		dialog.show();
	}
	
	protected void notifyResponse(ApiResult resp) {
		if(listener != null) {
			listener.onItemAdded(resp);
		}
	}
	
	/**
	 * Error texts reach the listener through onTitleChanged.
	 */
	protected void notifyError(String message){
		if(listener != null) {
			listener.onTitleChanged(message);
		}
	}
	
	/**
	 * Sent for failure code "1501"; reaches the listener as onLoginRequired.
	 */
	protected void notifyCancelled() {
		if(listener != null) {
			listener.onLoginRequired();
		}
	}
	
	/**
	 * Records a success statistic before notifying, including when failure code "7021" is treated
	 * as success.
	 */
	protected void notifySuccess(ApiResult result) {
		StatisticsUtil.onEvent(context, "set_colorring_success");
		if(listener != null) {
			listener.onItemRemoved(result);
		}
	}
	
	protected void dismissProgress() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequest();
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int id) {
		// The dialog stays only for a non-null id 78 reply; a null 78 reply also reports a network
		// error, and other null replies end silently.
		if(78 != id || result == null)
			dismissProgress();
		if(78 == id && result == null)
			notifyError(context.getString(R.string.network_exception_retry_later));
		if(result != null) {
			if(result.isSuccess()) {
				if(48 == id) {
					notifyResponse(result);
				} else if(78 == id) {
					SystemTimeResult str = (SystemTimeResult)result;
					pendingRequest.setApiPath(str.getTime());
					request = RequestSender.sendRequest(pendingRequest, this, pendingRequest.getBaseUrl(), context);
				}
				else {
					notifySuccess(result);
				}
			} 
			else {
				// Every failure dismisses here, including an id 78 reply that kept the dialog open
				// above.
				dismissProgress();
				if(48 == id) {
					notifyError(context.getString(R.string.open_ring_failed));
				}
				else {
					// The description is checked in order: "7010", "7011", "7019" become status 1,
					// 2, 3; "1501" asks for login; "3010"/"3100" go to the callback if set; "7021"
					// counts as success; everything else, including "7023" and "7038", shows the
					// return code as error text.
					String code = result.getReturnDesc();
					if("7010".equalsIgnoreCase(code)) {
						notifyStatus(1);
					} else if("7011".equalsIgnoreCase(code)) {
						notifyStatus(2);
					} else if("7019".equalsIgnoreCase(code)) {
						notifyStatus(3);
					} else if("7023".equalsIgnoreCase(code)) {
						notifyError(result.getReturnCode());
					} 
					else if("1501".equalsIgnoreCase(code)) {
						notifyCancelled();
					}
					else if(ErrorCodeUtil.isKnownErrorCode(code) && callback != null) {
						callback.onKnownErrorCode();
					}
					else if("7038".equals(code)){
						notifyError(result.getReturnCode());
					}
					else if("7021".equalsIgnoreCase(code)){
						notifySuccess(result);
					}
					else {
						notifyError(result.getReturnCode());
					}
				}
			}
		}
	}

	@Override
	public void onHttpRequestError(int id, int err, String extra) {
		dismissProgress();
		notifyError(context.getString(R.string.network_exception_retry_later));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog progressDialog, int id) {
		cancelRequest();
		notifyError(context.getString(R.string.network_timeout));
	}
}
