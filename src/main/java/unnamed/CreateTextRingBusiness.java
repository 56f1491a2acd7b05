/*
 * Sends a request that creates a text ring or saves a script ring, shows a timeout progress dialog
 * while it runs, and reports the outcome to one TextRingListener together with the tag of the
 * latest call. The request and tag fields hold only the most recent call's state, so a second call
 * overwrites them. Replies and network errors are posted to a Handler bound to the creating
 * thread's looper before the dialog is dismissed and the listener is told. Dialog cancel and
 * timeout both cancel the pending request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.format.Time;

import com.iflytek.shring.R;

public class CreateTextRingBusiness implements DialogInterface.OnCancelListener, HttpRequestListener, DialogTimeoutListener {

	TextRingListener listener;
	Object tag;
	Context context;
	private HttpRequest request;
	private TimeoutProgressDialog progressDialog = null;
    private Handler handler = new Handler();
	
	public CreateTextRingBusiness(Context context) {
		this.context = context;
	}

    /**
     * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String formatTwoDigits(int number) {
        return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(message, tag);
        }
    }

    private void notifyCancelled() {
        if (listener != null) {
            listener.onCancelled(tag);
        }
    }

    final void notifyErrorCode(int errorCode) {
        if (listener != null) {
            listener.onErrorCode(errorCode, tag);
        }
    }

    private void showProgress() {
        progressDialog = new TimeoutProgressDialog(context);
        progressDialog.setOnCancelListener(this);
        progressDialog.setTimeoutListener(this);
        progressDialog.show();
    }

    /**
     * Clearing the field after dismissing makes repeated calls do nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

	/**
	 * Cancels and forgets the in-flight request; does nothing when none is pending.
	 */
	public void cancelRequest() {
		if(request != null) {
			request.cancel();
			request = null;
		}
	}
	
	public void setListener(TextRingListener l) {
		listener = l;
	}
	
	/**
	 * 创建文本彩铃
	 */
	public void createTextRing(String text, String name, Object tag, boolean uncheck, boolean isPublicRing) {
		this.tag = tag;
		ReleaseTextRequest request = new ReleaseTextRequest();
		// Public rings skip the account check and get no caller tag; private rings need an account
		// that is not ring-disabled, otherwise the listener gets onCancelled and nothing is sent.
		if(!isPublicRing) {
			AppConfig config = AccountSession.getInstance().getAccount();
			if(config == null || config.isRingDisabled()) {
				notifyCancelled();
				return;
			}
			
			request.setTag(config.getCaller());
		}
		
		if(name == null || "".equals(name.trim())) {
			//未指定名称时以当前月日时分秒生成默认名称
    		Time time = new Time();
    		time.setToNow() ;
                    // The default name is the formatted ring label followed by MMddHHmmss;
                    // Time.month is zero-based, hence the +1, so 5 March 09:04:07 gives a suffix
                    // of 0305090407.
                    name = String.format(context.getString(R.string.mytextringname), context.getString(R.string.ring))
                    + formatTwoDigits(time.month + 1) + formatTwoDigits(time.monthDay)
                    + formatTwoDigits(time.hour) + formatTwoDigits(time.minute)
                    + formatTwoDigits(time.second);
		}
		request.setText(text);
		request.setName(name);
		request.setUncheck(uncheck);
		
		// The dialog is shown after the request is handed off; its cancel and timeout hooks act on
		// this.request.
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
		showProgress();
	}
	
	/**
	 * Returns silently when the script has no id; otherwise it needs an account that is not
	 * ring-disabled, as a private text ring does.
	 */
	public void saveRing(ScriptDetail detail, Object tag) {
		if(detail.getId() == null) {
			return;
		}
		this.tag = tag;
    	AppConfig config = AccountSession.getInstance().getAccount();
    	if (config == null || config.isRingDisabled()) {
    		notifyCancelled();
    		return;
    	}
		
		ReleaseScriptRequest request = new ReleaseScriptRequest();
		request.setTag(config.getCaller());
		request.setId(detail.getId());
		// Sent as unchecked when either kind flag is set.
		request.setUncheck(detail.isKindOne() || detail.isKindOneChecked());
		String name = detail.getRemark();
		if(name == null || "".equalsIgnoreCase(name.trim())) {
			// The fallback name appends the current epoch milliseconds to a fixed prefix.
			name = "我的彩铃" + System.currentTimeMillis();
		}
		request.setName(name);
		
		this.request = RequestSender.sendRequest(request, this, request.getBaseUrl(), context);
		showProgress();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelRequest();
	}

	@Override
	public void onHttpRequestCompleted(final ApiResult result, int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result leaves the progress dialog up until it times out or is cancelled.
                if (result == null) {
                    return;
                }
                dismissProgress();
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onResult(result, tag);
                    }
                } else {
                    // The description is matched against three codes: "7019" gives 3, "7011" gives
                    // 2, "7010" gives 1; any other value sends the return code string to onError.
                    String code = result.getReturnDesc();
                    int errorCode = -1;
                    if ("7019".equalsIgnoreCase(code)) {
                        errorCode = 3;
                    } else if ("7011".equalsIgnoreCase(code)) {
                        errorCode = 2;
                    } else if ("7010".equalsIgnoreCase(code)) {
                        errorCode = 1;
                    }
                    if (errorCode != -1) {
                        notifyErrorCode(errorCode);
                    } else {
                        notifyError(result.getReturnCode());
                    }
                }
            }
        });

	}

	@Override
	public void onHttpRequestError(int type, int error, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                notifyError(context.getString(R.string.network_exception_retry_later));
            }
        });
	}

	@Override
	public void onTimeout(TimeoutProgressDialog progress, int type) {
		cancelRequest();
		notifyError(context.getString(R.string.network_timeout));
	}

}
