package com.iflytek.share.sina;

import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo Android SDK's sign-in listener (com.weibo.net.WeiboDialogListener).
 */
public interface WeiboDialogListener {

	public void onComplete(Bundle values);

	public void onWeiboException(WeiboException e);

	public void onError(DialogError e);

	public void onCancel();
}
