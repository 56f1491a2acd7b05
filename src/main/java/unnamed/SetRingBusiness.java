/*
 * Sends a set-ring request behind a cancelable timeout dialog, optionally first comparing the
 * account's permission bits with the user's business rights. Failure replies map description codes
 * to ring status numbers, a one-shot subscribe prompt or a message; success replies are posted to
 * a Handler, turned into text by the parser and passed to the error-message listener. A parser
 * must be set before setRing does anything.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.iflytek.shring.R;

/**
 * 设置彩铃业务类
 *
 */
public class SetRingBusiness implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener{
	private Context context;
	private TimeoutProgressDialog dialog;
	private SetRingListener listener = null;
	private OnSubscribeRequiredListener subscribeListener = null;
	private OnErrorMessageListener errorListener = null;
	ResponseMessageParser parser = null;
	private HttpRequest request = null;
	private Handler handler = new Handler();
	
	/**
	 * Stores the request so dialog cancel and timeout can cancel it.
	 */
	private void sendRequest(Context context, BaseRequest request) {
		showProgress(context);
		
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
	}
	
	protected void notifyDismissed() {
		if(listener != null) {
			listener.onDismissed();
		}
	}
	
	protected void notifyRingStatus(int type) {
		if(listener != null) {
			listener.onStatus(type);
		}
	}
	
	public void setSubscribeListener(OnSubscribeRequiredListener listener) {
		this.subscribeListener = listener;
	}
	public void setErrorListener(OnErrorMessageListener listener) {
		this.errorListener = listener;
	}
	public void setParser(ResponseMessageParser parser) {
		this.parser = parser;
	}
	
	public void setListener(SetRingListener listener) {
		this.listener = listener;
	}
	
	protected void showProgress(Context context) {
		dialog = new TimeoutProgressDialog(context);
		dialog.setTimeoutListener(this);
		
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);
		
		dialog.show();
	}
	
	/**
	 * Sends without the permission check.
	 */
	public void execute(Context context, BaseRequest request) {
		setRing(context, request, false);
	}
	
	public void setRing(Context context, BaseRequest request, boolean checkPermissions) {
		this.context = context;
		// Without a parser the call returns silently, since success replies need it.
		if(parser == null) {
			return;
		}
		
		AppConfig config = AccountSession.getInstance().getAccount();
		if(config != null) {
			Permission permission = config.getPermission();
			// With checking off or no permission object, the request goes out directly.
			if(!checkPermissions || permission == null) {
				sendRequest(context, request);
				return;
			}
			
			// A negative value logs in debug builds and sends nothing.
			int permissions = permission.getDownloadRinging();
			if(permissions < 0) {
				if (ClientConfig.getInstance().isDebug()) {
					Logger.log("appdebug", "RingringBussness: Config没有获取到权限");
				}
				return;
			}
			if(permissions == 0) {
				sendRequest(context, request);
			}
			else {
				// Bit 0 is set before comparing, so 4 becomes 5 and 1 stays 1.
				permissions |= 1;
				// Negative rights notify onDismissed and stop.
				int rights = Permission.parseFlags(config.getUserBusinessExtra(), config.getUserBusinessLabel());
				if(rights < 0) {
					notifyDismissed();
					return;
				}
				else if(permissions != rights) {
					// When the two values differ, the first matching check reports status 1, 2 or
					// 3 instead of sending; the request is sent only when none match.
					if(Permission.canSetColorRing(permissions)) {
						if(Permission.canDownloadRinging(rights)) {
							notifyRingStatus(1);
						}
						else if(Permission.canSaveRingTone(rights)) {
							notifyRingStatus(2);
						}
						else {
							notifyRingStatus(3);
						}
					}
					else if(Permission.canDownloadRinging(permissions) && !Permission.canDownloadRinging(rights)) {
						notifyRingStatus(2);
					}
					else if(Permission.canSaveRingTone(permissions) && !Permission.canSaveRingTone(rights)){
						notifyRingStatus(1);
					}
					else {
						sendRequest(context, request);
					}
				}
				else {
					sendRequest(context, request);
				}
					
			}
		}
		else {
			// With no account nothing is sent or reported; there is only a debug log.
			if (ClientConfig.getInstance().isDebug()) {
				Logger.log("appdebug", "RingringBussness: Config is null");
			}
		}
	}
	
	protected void notifyMessage(String message) {
		if(listener != null) {
			listener.onMessage(message);
		}
	}
	
	protected void dismissProgress() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	protected void notifyError(String message) {
		if(errorListener != null) {
			errorListener.onError(message);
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
	public void onHttpRequestCompleted(final ApiResult result, int id) {
		if(result != null) {
			// Failures are dismissed on the calling thread; successes are dismissed inside the
			// posted Runnable.
			if(result.isFailure()) {
				dismissProgress();
				String code = result.getReturnDesc();
				if("7010".equalsIgnoreCase(code)) {
					notifyRingStatus(1);
				} else if("7011".equalsIgnoreCase(code)) {
					notifyRingStatus(2);
				} else if("7019".equalsIgnoreCase(code)) {
					notifyRingStatus(3);
				} else if("1501".equalsIgnoreCase(code)) {
					// After a "1501" reply the listener field is null, so setSubscribeListener
					// must be called again to hear the next one.
					if(subscribeListener != null) {
						subscribeListener.onSubscribeRequired();
					}
					subscribeListener = null; //只触发一次
				} 
				else {
					notifyMessage(result.getReturnCode());
				}
			}
			else if(result.isSuccess()) {
				handler.post(new Runnable(){
					@Override
					public void run() {
						dismissProgress();
						// parser is read when the Runnable runs, so it must still be set then.
						String message = parser.parseMessage(result);
						notifyError(message);
					}
				});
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
		// Cancels the request and reports the timeout through onMessage.
		if(request != null) {
			request.cancel();
			request = null;
		}
		notifyMessage(context.getString(R.string.network_timeout));
	}
}
