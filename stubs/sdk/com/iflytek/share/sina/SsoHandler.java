package com.iflytek.share.sina;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Sina Weibo Android SDK's single sign-on through the Weibo app
 * (com.weibo.sdk.android.sso.SsoHandler). authorize opens the stand-in Weibo app screen,
 * SsoAuthorizeActivity, for request code 32973; the host hands its result to authorizeCallBack,
 * which stores the token and tells the listener.
 */
public class SsoHandler {

	private static final int REQUEST_CODE_SSO_AUTH = 32973;

	private final Activity mActivity;
	private Weibo mWeibo;
	private WeiboDialogListener mListener;

	public SsoHandler(Activity activity) {
		mActivity = activity;
	}

	public void setSinaWeibo(Weibo weibo) {
		mWeibo = weibo;
	}

	public void authorize(WeiboDialogListener listener) {
		mListener = listener;
		mActivity.startActivityForResult(new Intent(mActivity, SsoAuthorizeActivity.class),
				REQUEST_CODE_SSO_AUTH);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			mWeibo.saveSession(mActivity, data.getExtras());
			mListener.onComplete(data.getExtras());
		} else {
			mListener.onCancel();
		}
	}
}
