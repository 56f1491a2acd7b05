/*
 * Abstract base for a screen-like entity tied to an activity: it builds its view once on demand,
 * keeps an active flag across view creation, resume, pause and destroy, and owns one loading
 * dialog plus a timeout handler. Timeouts are posted through sendTimeout and come back to
 * onTimeout via TimeoutHandler, and pause and destroy drop every pending one. Reply text goes
 * through handler to postComment, which shares it to whichever linked accounts the user has, and
 * only while the posting setting is on.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public abstract class BaseViewEntity implements DialogInterface.OnCancelListener, DialogTimeoutListener {
    protected Application application;
    protected Context context;
    protected Activity activity;
    protected View contentView = null;
    /**
     * Main-thread handler; message 0 carries reply text from sendReply to postComment.
     */
    protected Handler handler = new ViewEntityHandler(this);
    private boolean active;
    private TimeoutProgressDialog loadingDialog = null;
    private int pendingRequestId = -1;
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    public BaseViewEntity(Context context2, Application application2, Activity activity2) {
        context = context2;
        application = application2;
        activity = activity2;
    }

    /**
     * Turns item.time, expected as yyyy-MM-dd HH:mm:ss, into a relative label: up to 1 minute
     * gives the just-now text, under 60 the minutes-ago text (45 gives 45), up to 600 the
     * hours-ago text with integer division (125 gives 2), and anything older keeps the timestamp
     * minus its last three characters, so the seconds are dropped. A parse failure also returns
     * that trimmed text; a null item or null time gives null.
     */
    public static final String formatTime(DymItem item) {
        if (item != null) {
            String time = null;
            if (item.time != null) {
                time = item.time.substring(0, item.time.length() - 3);
                try {
                    long min_count = DateUtil.minutesSince("yyyy-MM-dd HH:mm:ss", item.time);
                    if (min_count <= 1) {
                        time = "刚刚";
                    } else if (min_count < 60) {
                        time = String.format("%s分钟前", ((min_count / 1) + ""));
                    } else if (min_count <= 600) {   
                        time = String.format("%s小时前", (min_count / 60) + "");
                    }
                    return time;
                } catch (Exception e) {
                    return time;
                }
            }
            return time;
        }
    	return null;
    }

    /**
     * Builds the view only on the first call and then runs onViewReady; later calls return the
     * cached view, so createView runs once per entity.
     */
    public final View getOrCreateView() {
        if (contentView == null) {
        	contentView = createView();
        	onViewReady();
        }
        return contentView;
    }
    
	public void onResume() {
		active = true;
	}

    protected abstract View createView();
    public abstract String getTitle();
    public abstract void bindView(View view);
    
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public int getDialogStyle() {
        return 0;
    }

    public boolean isBusy() {
        return false;
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void cancelTimeouts() {
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A new dialog is made only when none is showing, so a second call while one is visible is
     * ignored along with its message and requestId. The dialog reports cancel and timeout back to
     * this entity and keeps requestId as its tag.
     */
    public void showLoading(int messageId, boolean cancelable, int requestId) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new TimeoutProgressDialog(context, messageId);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setTag(requestId);
            loadingDialog.setOnCancelListener(this);
            loadingDialog.setTimeoutListener(this);
            loadingDialog.show();
        }
    }

    /**
     * Zero millis means the 30000 ms default. The what value identifies the timeout, and
     * cancelTimeout removes it by the same value.
     */
    public void sendTimeout(int what, int millis) {
        if (millis == 0) {
            millis = 30000;
        }
        timeoutHandler.sendEmptyMessageDelayed(what, (long) millis);
    }

    /**
     * Returns the share URL, or null when the response or its URL is null or blank after trimming.
     */
    public String getErrorMessage(ShareUrlResponse defaultResult) {
        if (defaultResult == null || defaultResult.shareUrl == null || defaultResult.shareUrl.trim().length() <= 0) {
            return null;
        }
        return defaultResult.shareUrl;
    }

    /**
     * Posts only while the posting setting is on; going through handler moves the share onto the
     * handler's thread, where postComment checks the setting again.
     */
    protected void sendReply(String shareText) {
        if (AppSettings.load(context).isPostWeibo()) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = shareText;
            handler.sendMessage(msg);
        }
    }

    /**
     * Needs a logged-in account with a profile and non-null text. Each binding kind present gets
     * its own share, so a user with both kinds gets two posts, the kind-M one with the fixed
     * prefix.
     */
    public void postComment(String shareText) {
        if (AppSettings.load(context).isPostWeibo()) {
            AppConfig config = AccountSession.getInstance().getAccount();
            if (config != null) {
                UserProfile extra = config.getExtra();
                if (extra != null && shareText != null) {
                    if (extra.hasBindingOfKindM()) {
                        SocialShareManager.getInstance().shareToTencentWeibo(context, "@diyring " + shareText);
                    }

                    if (extra.hasBindingOfKindN()) {
                        SocialShareManager.getInstance().shareToSinaWeibo(context, shareText);
                    }
                }
            }
        }
    }
    
    protected void onViewReady() {
		active = true;
    	
	}

    public void cancelTimeout(int what) {
        timeoutHandler.removeMessages(what);
    }

    /**
     * Pause drops every pending timeout so none fires while inactive; destroy does the same and
     * also closes the loading dialog.
     */
    public void onPause() {
        active = false;
        cancelTimeouts();
    }

    public void onDestroy() {
        active = false;
        cancelTimeouts();
        dismissLoading();
    }
    
}
