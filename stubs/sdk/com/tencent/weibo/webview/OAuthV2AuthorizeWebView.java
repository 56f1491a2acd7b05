package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's sign-in page (com.tencent.weibo.webview.
 * OAuthV2AuthorizeWebView), an Activity started for a result with the OAuthV2 as extra "oauth".
 * No page and no network: it signs one local stand-in user in at once, fills the OAuthV2 with a
 * random token and refresh token, a 7-day expiry, the user's openid, name and URL-encoded nick,
 * and finishes with the SDK's success code 2 and the OAuthV2 as extra "oauth".
 */
public class OAuthV2AuthorizeWebView extends Activity {

	public static final String USER_OPENID = "0123456789abcdef0123456789abcdef";
	public static final String USER_NAME = "tencent_user";
	public static final String USER_NICK = "Tencent user";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV2 oAuth = (OAuthV2) getIntent().getSerializableExtra("oauth");
		oAuth.setAccessToken(UUID.randomUUID().toString().replace("-", ""));
		oAuth.setExpiresIn(String.valueOf(7 * 24 * 3600));
		oAuth.setRefreshToken(UUID.randomUUID().toString().replace("-", ""));
		oAuth.setOpenid(USER_OPENID);
		oAuth.setName(USER_NAME);
		try {
			oAuth.setNick(URLEncoder.encode(USER_NICK, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		setResult(2, new Intent().putExtra("oauth", oAuth));
		finish();
	}
}
