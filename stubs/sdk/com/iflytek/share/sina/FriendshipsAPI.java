package com.iflytek.share.sina;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo Android SDK's friendships API (com.weibo.sdk.android.api.FriendshipsAPI).
 * The request runs on the caller's thread through the stand-in Weibo, and the listener hears its
 * outcome before bilateral returns.
 */
public class FriendshipsAPI {

	private final Weibo mWeibo;

	public FriendshipsAPI(Weibo weibo) {
		mWeibo = weibo;
	}

	public void bilateral(Context context, long uid, int count, int page,
			AsyncWeiboRunner.RequestListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("uid", String.valueOf(uid));
		params.add("count", String.valueOf(count));
		params.add("page", String.valueOf(page));
		params.add("access_token", mWeibo.getAccessTokenStr());
		try {
			listener.onComplete(mWeibo.request(context, Weibo.SERVER
					+ "friendships/friends/bilateral.json", params, "GET",
					mWeibo.getAccessToken()));
		} catch (WeiboException e) {
			listener.onError(e);
		}
	}
}
