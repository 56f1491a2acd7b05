package com.iflytek.share.renren;

/**
 * Stand-in for the Renren Android SDK's web page listener
 * (com.renren.api.connect.android.view.RenrenDialogListener), which RenrenDialog notifies.
 */
public interface RenrenDialogListener {

	/**
	 * 1 closes the dialog, 2 lets the page load, anything else opens it in a browser.
	 */
	public int onPageBegin(String url);

	/**
	 * True stops loading and closes the dialog.
	 */
	public boolean onPageStart(String url);

	public void onPageFinished(String url);

	public void onReceivedError(int errorCode, String description, String failingUrl);
}
