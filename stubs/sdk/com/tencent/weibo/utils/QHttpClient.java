package com.tencent.weibo.utils;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's HTTP client (com.tencent.weibo.utils.QHttpClient).
 * No network: the only request the app sends, the token refresh to oauth2/access_token, is
 * answered locally with a new random token and refresh token for 7 days.
 */
public class QHttpClient {

	public QHttpClient(Context context) {
	}

	public String httpGet(String url, String queryString) throws Exception {
		if (!url.endsWith("/oauth2/access_token") || queryString == null
				|| !queryString.contains("grant_type=refresh_token")) {
			throw new Exception("not served by the stand-in: GET " + url);
		}
		return "access_token=" + UUID.randomUUID().toString().replace("-", "")
				+ "&expires_in=" + (7 * 24 * 3600)
				+ "&refresh_token=" + UUID.randomUUID().toString().replace("-", "");
	}
}
