package com.iflytek.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Sina Weibo app's sign-in screen that the SDK's single sign-on opens
 * (com.sina.weibo.SSOActivity). It signs the stand-in user in at once and finishes with
 * RESULT_OK and the token extras "access_token", "expires_in", "uid" and "userName".
 */
public class SsoAuthorizeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtras(Weibo.signIn()));
		finish();
	}
}
