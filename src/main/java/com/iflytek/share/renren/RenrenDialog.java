/*
 * Shows a full-screen dialog whose WebView loads one URL and reports each page event to a
 * RenrenDialogListener, which steers the flow. onCreate builds a vertical layout with an optional
 * title bar above the WebView, and setUpWebView starts loading right away, so the listener must be
 * given to the constructor. The inner client asks the listener on each redirect whether to close,
 * load in place or hand the URL to an external viewer. It also shows or hides a shared progress
 * dialog around page loads. The back key, a load error and a stop request from the listener each
 * end with dismiss.
 */
package com.iflytek.share.renren;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RenrenDialog extends Dialog {
	
	private static final float[] DIMENSIONS_LANDSCAPE = {460, 260};
	private static final float[] DIMENSIONS_PORTRAIT = {280, 420};
	private static final String CODE_AUTH_CANCEL = "login_denied";
	private static final int RENREN_BLUE = 0xFF005EAC;
	private static final String LOG_TAG = "RenrenDialog";
	/**
	 * Set once by the constructor. It decides whether onCreate creates the title TextView and
	 * whether onPageFinished copies the page title into it; when false, title stays null.
	 */
	private boolean showTitle = false;
	private LinearLayout content;
	private TextView title;
	/**
	 * Created in onCreate and set to null in onStop, so every use checks it for null first.
	 */
	private ProgressDialog progress;
	protected WebView webView;
	protected String mUrl;
	protected RenrenDialogListener mListener;

	/**
	 * Uses the platform full-screen Theme and only stores its arguments, because the views are
	 * built later in onCreate.
	 */
	public RenrenDialog(Context context, String url,
			RenrenDialogListener listener, boolean showTitle) {
		super(context, android.R.style.Theme);
		this.mUrl = url;
		this.mListener = listener;
		this.showTitle = showTitle;
	}

	/**
	 * Constructor for RenrenDialog.
	 * 
	 * @param context
	 *            Application's context.
	 * @param url
	 *            The url to load in the WebView.
	 * @param listener
	 *            The {@link RenrenDialogListener} that will be notified of the
	 *            page events of this Dialog.
	 */
	public RenrenDialog(Context context, String url, RenrenDialogListener listener) {
		this(context, url, listener, false);
	}

	/**
	 * 当对话框创建完毕的回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here but first shown by onPageStarted once a load begins.
		progress = new ProgressDialog(getContext());
		progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progress.setCanceledOnTouchOutside(false);
		progress.setMessage("Loading...");
		content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		// Requested before setContentView, which a window feature request must precede.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (showTitle) {
			title = new TextView(getContext());
			title.setBackgroundColor(RENREN_BLUE);
			content.addView(title);
		}
		// Runs after the title is added, so the WebView sits below it in the vertical layout; it
		// also starts loading mUrl.
		setUpWebView();
		setContentView(content);
	}

	/**
	 * Sets up the WebView object for this dialog instance.
	 */
	private void setUpWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		WebView.enablePlatformNotifications();
		webView.setWebViewClient(new RenrenWebViewClient());
		webView.loadUrl(mUrl);
		// Both sizes fill the parent, so the WebView takes the space left under the optional
		// title.
		FrameLayout.LayoutParams webViewLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		webView.setLayoutParams(webViewLayout);
		content.addView(webView);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back stops any load in progress, closes the progress dialog and this dialog, and cancel
		// also notifies any cancel listener. The event still passes to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null)
			   webView.stopLoading();
			if (progress !=null)
				progress.dismiss();
			this.dismiss();
			this.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		// Nulling it here means later WebView callbacks skip their show and hide calls once the
		// dialog has stopped.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
	/**
	 * A custom WebViewClient that overrides methods to provide custom logic for
	 * handling various WebView events at different stages of the redirection
	 * flow. The methods in this class will notify the RenrenDialogListener of
	 * these events.
	 */

	private class RenrenWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "Redirect URL: " + url);
			// The listener's code picks the outcome. 1 closes the dialog, and 2 returns false so
			// the WebView loads the URL itself. Any other value opens the URL through an
			// ACTION_VIEW intent. Cases 1 and the default return true, so the WebView does not
			// load the URL.
			boolean ret = true;
			int code = RenrenDialog.this.mListener.onPageBegin(url);
			switch(code) {
			case 1:
				RenrenDialog.this.dismiss();
				break;
			case 2:
				ret = false;
				break;
			default:
				// launch the URL in a full browser
				RenrenDialog.this.getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				break;
			}
			return ret;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
		 * java.lang.String, android.graphics.Bitmap)
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			//判断token，失败就停止请求
			Log.d(LOG_TAG, "Webview loading URL: " + url);
			// A true answer stops the load and closes the dialog before the progress dialog is
			// ever shown for this URL.
			boolean isStop = RenrenDialog.this.mListener.onPageStart(url);
			if (isStop) {
				view.stopLoading();
				RenrenDialog.this.dismiss();
			}
			else {
				super.onPageStarted(view, url, favicon);
				if (RenrenDialog.this.progress != null)
					RenrenDialog.this.progress.show();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
		 * int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The listener is told first, then the progress dialog is hidden and the dialog
			// closes, so any load error ends the flow.
			super.onReceivedError(view, errorCode, description, failingUrl);
			RenrenDialog.this.mListener.onReceivedError(errorCode, description,
					failingUrl);
			if (progress != null)
				progress.hide();
			RenrenDialog.this.dismiss();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			RenrenDialog.this.mListener.onPageFinished(url);
				
				// title is non-null here because the same flag guarded its creation. The text is
				// replaced only for a non-empty page title, so otherwise the previous title stays.
				if (showTitle) {
					String tmpTitle = view.getTitle();
					if (tmpTitle != null && tmpTitle.length() > 0) {
						title.setText(tmpTitle);
					}
				}
				if (progress != null)
					progress.hide();
		}
		
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Any SSL certificate error cancels the request rather than proceeding with it.
			handler.cancel();
		}
	}

}
