package com.iflytek.share.sina;

/**
 * Stand-in for the Sina Weibo Android SDK's access token (com.weibo.net.Token).
 */
public class Token {

	private final String mToken;

	public Token(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}
}
