/*
 * Base activity for these screens. It supplies a title bar with a back button and two tip
 * controls, a content container that subclasses fill, and at most one progress dialog at a time.
 * Its HTTP callbacks stop the timer for each request id and post the result to a runnable on the
 * UI thread. Subclasses store their live request in pendingRequest, which a dialog cancel or a
 * dialog timeout cancels. onCreate must run before any content or title call, because every view
 * field stays null until then.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.player.PlayerService;
import com.iflytek.shring.R;

import unnamed.ApiResult;
import unnamed.BackClickListener;
import unnamed.DeliverResponseRunnable;
import unnamed.HttpRequest;
import unnamed.HttpRequestListener;
import unnamed.NetworkErrorRetryRunnable;
import unnamed.NetworkErrorToastRunnable;
import unnamed.TimeoutProgressDialog;
import unnamed.SecondTipClickListener;
import unnamed.ActivityTimeoutHandler;
import unnamed.DialogTimeoutListener;
import unnamed.CustomBaseToastMessageRunnable;
import unnamed.TipClickListener;

public class CustomBaseActivity extends Activity implements DialogInterface.OnCancelListener,
        HttpRequestListener, DialogTimeoutListener {
    private RelativeLayout contentLayout = null;
    private LayoutInflater layoutInflater = null;
    protected TextView titleView = null;
    private ImageView goBackView;
    private Button titleTipButton;
    private ImageView titleTip2View;
    /**
     * Starts true, so a dialog requested during onCreate, before the first onResume, is shown at
     * once rather than deferred.
     */
    private boolean isResumed = true;
    /**
     * Set when a dialog is built while the activity is paused; onResume shows that dialog and
     * clears the flag.
     */
    private boolean dialogPending = false;
    /**
     * Subclasses assign this when they start a request. cancelPendingRequest, onCancel and
     * onTimeout cancel it and set it back to null.
     */
    protected HttpRequest pendingRequest = null;
    private TimeoutProgressDialog progressDialog = null;
    /**
     * Delayed messages whose what value is a request id, so stopTimer(id) removes only that
     * request's message.
     */
    private ActivityTimeoutHandler timerHandler = new ActivityTimeoutHandler(this);

    /**
     * Builds a new dialog only when none exists or the current one is hidden, so a second call
     * while a dialog is visible does nothing. The id is stored as the dialog's tag.
     */
    protected void showLoadingDialogWithTitle(int id, int timeout,
            boolean cancelable) {
        if (null == progressDialog
                || (null != progressDialog && !progressDialog.isShowing())) {
            // Raised before the show attempt and lowered only after show() runs, so while paused
            // it stays true for onResume.
            dialogPending = true;
            progressDialog = new TimeoutProgressDialog(this, timeout);
            progressDialog.setTag(id);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(this);
            progressDialog.setTimeoutListener(this);
            if (isResumed) {
                progressDialog.show();
                dialogPending = false;
            }
        }
    }

    /**
     * Same as showLoadingDialogWithTitle but without a tag.
     */
    protected void showLoadingDialog(int timeout, boolean cancelable) {
        if (null == progressDialog
                || (null != progressDialog && !progressDialog.isShowing())) {
            dialogPending = true;
            progressDialog = new TimeoutProgressDialog(this, timeout);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(this);
            progressDialog.setTimeoutListener(this);
            if (isResumed) {
                progressDialog.show();
                dialogPending = false;
            }
        }
    }

    protected void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void onRequestResult(ApiResult result, int id) {
        // Do nothing
        // To be overridden
    }

    /**
     * Inflating with a null parent ignores the root element's layout parameters before the view is
     * added to the container.
     */
    protected void inflateContent(int layoutResId) {
        addContentView(layoutInflater.inflate(layoutResId, null));
    }

    /**
     * Passes a timeout of 0 to the dialog.
     */
    protected void showDefaultLoading(boolean cancelable) {
        showLoadingDialog(0, cancelable);
    }

    protected void setTitleText(String text) {
        titleView.setText(text);
    }

    protected void setTitleRes(int resid) {
        titleView.setText(resid);
    }

    public PlayerService getPlayer() {
        return MainActivity.getPlayerService();
    }

    public void goback() {
        finish();
    }

    protected void showLoading() {
        showDefaultLoading(true);
    }

    public void dismissLoadingDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            // Clearing the field lets the next show call build a fresh dialog.
            progressDialog = null;
        }
    }

    protected void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            // Clearing the field stops a later call from cancelling the same request twice.
            pendingRequest = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A direct call with null, as CreateRecordActivity.onDestroy makes, still cancels the
        // request; the cancel of an older dialog does not.
        if (dialog == null || dialog == progressDialog) {
            cancelPendingRequest();
            if (dialog != null) {
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base layout is set, and all title views are bound, before super.onCreate. Subclasses
        // that call super first can therefore inflate into the container and set titles straight
        // away.
        setContentView(R.layout.menuact_baselayout);
        contentLayout = (RelativeLayout) findViewById(R.id.menuact_content);
        layoutInflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.menu_act_title);
        goBackView = (ImageView) findViewById(R.id.title_goback);
        titleTipButton = (Button) findViewById(R.id.title_tip);
        titleTip2View = (ImageView) findViewById(R.id.title_tip2);
        goBackView.setOnClickListener(new BackClickListener(this));
        titleTipButton
                .setOnClickListener(new TipClickListener(CustomBaseActivity.this));
        titleTip2View
                .setOnClickListener(new SecondTipClickListener(CustomBaseActivity.this));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every subclass stops the shared player when it is destroyed. Clearing all timer messages
        // keeps them from firing after destroy.
        PlayerService player = getPlayer();
        if (null != player) {
            player.stop();
        }
        stopAllTimer();
    }

    @Override
    public void onHttpRequestCompleted(ApiResult result, int id) {
        // The request's timer is removed first so it cannot fire after the response. A failed or
        // null result dismisses the dialog here; a successful one leaves the dialog for the
        // delivery runnable.
        stopTimer(id);
        if(result != null) {
            if (!result.isSuccess()) {
                dismissLoadingDialog();
                this.runOnUiThread(new CustomBaseToastMessageRunnable(this, id, result));
            } else {
                this.runOnUiThread(new DeliverResponseRunnable(this, result, id));
            }
        } else {
            dismissLoadingDialog();
            this.runOnUiThread(new NetworkErrorToastRunnable(this));
        }
    }

    @Override
    public void onHttpRequestError(int reqType, int id, String errStr) {
        // Only id is used. The dialog is not dismissed here.
        stopTimer(id);
        this.runOnUiThread(new NetworkErrorRetryRunnable(this));
    }

    @Override
    protected void onPause() {
        // While false, new dialogs are kept pending instead of shown.
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isResumed = true;
        // Show a loading dialog that was requested while the activity was paused
        if (dialogPending && progressDialog != null) {
            progressDialog.show();
        }
        // Cleared even when there is no dialog to show.
        dialogPending = false;
        super.onResume();
    }

    @Override
    public void onTimeout(TimeoutProgressDialog dialog, int id) {
        // The dialog that timed out is always cancelled, and the toast is always shown.
        if (dialog != null) {
            dialog.cancel();
        }
        // The request is cancelled only when the timed-out dialog is still the current one, so a
        // stale dialog's timeout leaves a newer request running.
        if (progressDialog == dialog && pendingRequest != null) {
        	pendingRequest.cancel();
        	pendingRequest = null;
        }
        Toast.makeText(this, getString(R.string.network_timeout), Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hook; subclasses override it to act on a tip tap.
     */
    public void onTip() {
    }

    public void setTitleTip2Image(int resId) {
        titleTip2View.setImageResource(resId);
    }

    public void setTitleTip2Visibility(int visible) {
        titleTip2View.setVisibility(visible);
    }

    public void setTitleTipBg(int res_id) {
        // Clears the text so that only the background shows. setTitleTipText does the reverse with
        // a transparent background.
        titleTipButton.setBackgroundResource(res_id);
        titleTipButton.setText("");
    }

    public void setTitleTipText(String text) {
        titleTipButton.setBackgroundResource(R.drawable.transparent_background);
        titleTipButton.setText(text);
    }

    public void setTitleTipVisibility(int visible) {
        titleTipButton.setVisibility(visible);
    }

    public void startTimer(int id, int delay) {
        // A delay of 0 becomes 30000 ms. For example, startTimer(5, 0) posts message 5 after 30
        // seconds, and startTimer(5, 2000) posts it after 2 seconds.
        int timeout = (delay == 0 ? 30000 : delay);
        timerHandler.sendEmptyMessageDelayed(id, timeout);
    }

    public void stopAllTimer() {
        // A null token removes every pending message and callback on the handler.
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void stopTimer(int id) {
        timerHandler.removeMessages(id);
    }
}
