package com.iflytek.share.sina;

/**
 * Stand-in for the Sina Weibo Android SDK's request failure (com.weibo.net.WeiboException).
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
