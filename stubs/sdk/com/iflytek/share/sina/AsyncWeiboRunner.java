package com.iflytek.share.sina;

import java.io.IOException;

/**
 * Stand-in for the Sina Weibo Android SDK's AsyncWeiboRunner (com.weibo.net.AsyncWeiboRunner):
 * only its listener type is used.
 */
public class AsyncWeiboRunner {

	public static interface RequestListener {

		public void onComplete(String response);

		public void onIOException(IOException e);

		public void onError(WeiboException e);
	}
}
