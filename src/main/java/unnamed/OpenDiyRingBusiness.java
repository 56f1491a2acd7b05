/*
 * Opens a DIY ring service for a phone number, optionally after a confirmation dialog, and routes
 * server replies to an OpenRingListener or a DiyRingErrorListener. startOpenDiyRing shows a
 * non-cancelable timeout dialog and sends the open request. Replies are handled by id: 48 reports
 * the open result, and 78 is read as a system time that becomes the API path of pendingRequest
 * before that request is sent. Only one request is tracked at a time, and a timeout cancels it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.shring.R;

public class OpenDiyRingBusiness  implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener{
	private Context context;
	private TimeoutProgressDialog dialog;
	private OpenRingListener listener;
	private DiyRingErrorListener diyListener;
	private CompletionCallback callback;
	
	private HttpRequest request = null;
	private PathRequest pendingRequest = null;
	private ConfirmDialog confirmDialog = null;
	
	/**
	 * Called directly when no confirmation is needed, or from the confirm dialog's callback.
	 */
	final void startOpenDiyRing(Context context, String number, String rcode, int type) {
		this.context = context;
		
		OpenRingRequest request = new OpenRingRequest();
		request.setTag(number);
		request.setRcode(rcode);
		request.setRegisterType(type);
		
		showProgress(context, false, 0);
		
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
	}
	
	public Context getContext() {
		return context;
	}
	protected void notifyResult(int type, BaseRequest request, ApiResult result) {
		if(listener != null) {
			listener.onResult(type, request, result);
		}
	}
	
	protected void notifyError(int type, String message) {
		if(listener != null) {
			listener.onError(type, message);
		}
	}
	
	public void setListener(OpenRingListener listener) {
		this.listener = listener;
	}
	public void setDiyListener(DiyRingErrorListener listener){
		diyListener = listener;
	}

	public void openWithConfirm(final Context context, final String number, final String rcode, final int type) {
		AppConfig config = AccountSession.getInstance().getAccount();
		// A blank number or a missing account returns without any feedback.
		if(number == null || "".equals(number.trim()) || config == null) {
			return;
		}
		// Only types 3 and 2 have dialog texts, so with confirmation on, any other type returns
		// without sending; without confirmation any type is sent as is.
		if(config.isRingConfirmed()) {
			String title;
			String message;
			if(type==3){
				String ringringName = context.getString(R.string.business_name);
				String ring = context.getString(R.string.ring);
				title = String.format(context.getString(R.string.confirm_open_both_ring_title),ring,ringringName);
				message = String.format(context.getString(R.string.ask_confirm_open_both_ring_message),ring,ringringName);
			}else if(type==2){
				String ringringName = context.getString(R.string.business_name);
				title = String.format(context.getString(R.string.confirm_opendiyring_title), ringringName);
				message = String.format(context.getString(R.string.ask_confirm_opendiyring_message), ringringName);
			}else{
				return;
			}
			
			confirmDialog = new ConfirmDialog(context, title, message);
			confirmDialog.setCallback(new OpenDiyRingConfirmListener(this, context, number, rcode, type));
			confirmDialog.show();
		} else {
			startOpenDiyRing(context, number, rcode, type);
		}
	}
	
	/**
	 * The cancel listener is registered only for cancelable dialogs; startOpenDiyRing passes
	 * false, so back-press cannot cancel its wait.
	 */
	protected void showProgress(Context context, boolean cancelable, int style) {
		dialog = new TimeoutProgressDialog(context, style);
		dialog.setTimeoutListener(this);
		
		dialog.setCancelable(cancelable);
		if(cancelable) {
			dialog.setOnCancelListener(this);
		}	
		
		dialog.show();
	}
	
	protected void notifyMessage(String message) {
		if(listener != null) {
			listener.onMessage(message);
		}
	}
	
	protected void dismissProgress() {
		// The field is cleared only when the dialog was showing.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(request != null) {
			request.cancel();
			request = null;
		}
	}

	@Override
	public void onHttpRequestCompleted(ApiResult result, int id) {
		// Id 78 skips the dismissal, since a successful reply sends a follow-up request under the
		// same dialog.
		if(78 != id)
			dismissProgress();
		if(result != null) {
			if(result.isSuccess()) {
				if(48 == id) {
					notifyResult(id, null, result);
				} else if(78 == id) {
					SystemTimeResult str = (SystemTimeResult)result;
					Logger.log("bussness", "请求系统时间接口成功");
					// The reply is cast to SystemTimeResult, and its time becomes the API path of
					// pendingRequest, which is then sent with this object as listener.
					pendingRequest.setApiPath(str.getTime());
					Logger.log("bussness", "请求保存彩铃接口");
					request = RequestSender.sendRequest(pendingRequest, this, pendingRequest.getBaseUrl(), context);
				}
				else {
					// Any other successful id hands pendingRequest to the listener along with the
					// result.
					notifyResult(id, pendingRequest, result);
				}
			} else {
				// Failure codes "7010", "7011" and "7019" become onError 1, 2 and 3 with the
				// description; "5014" goes to diyListener if set; "3010" or "3100" go to the
				// callback if set; otherwise only id 48 gets a generic failure message and other
				// ids are dropped.
				String code = result.getReturnCode();
				String message = result.getReturnDesc();
				if("7010".equalsIgnoreCase(code)) {
					notifyError(1, message);
				} else if("7011".equalsIgnoreCase(code)) {
					notifyError(2, message);
				} else if("7019".equalsIgnoreCase(code)) {
					notifyError(3, message);
				} else if(diyListener != null && "5014".equalsIgnoreCase(code)){
					diyListener.onError(id, pendingRequest, result);
				}else if(ErrorCodeUtil.isKnownErrorCode(code) && callback != null) {
					callback.onKnownErrorCode();
				} else {
					if(48 == id) {
						notifyMessage(context.getString(R.string.open_diyring_failed));
					}
				}
			}
		}
	}

	@Override
	public void onHttpRequestError(int id, int err, String extra) {
		dismissProgress();
		notifyMessage(context.getString(R.string.network_exception_retry_later));
	}

	@Override
	public void onTimeout(TimeoutProgressDialog progressDialog, int id) {
		// Reuses onCancel to cancel the request before dismissing and reporting the timeout.
		onCancel(dialog);
		dismissProgress();
		notifyMessage(getContext().getString(R.string.network_timeout));
	}	
}
