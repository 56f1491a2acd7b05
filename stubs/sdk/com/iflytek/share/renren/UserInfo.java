package com.iflytek.share.renren;

import org.json.JSONObject;

/**
 * Stand-in for the Renren Android SDK's user (com.renren.api.connect.android.users.UserInfo).
 */
public class UserInfo {

	private final long mUid;
	private final String mName;
	private final String mTinyurl;
	private final String mHeadurl;

	public UserInfo(JSONObject user) {
		mUid = user.optLong("uid");
		mName = user.optString("name", null);
		mTinyurl = user.optString("tinyurl", null);
		mHeadurl = user.optString("headurl", null);
	}

	public long getUid() {
		return mUid;
	}

	public String getName() {
		return mName;
	}

	public String getTinyurl() {
		return mTinyurl;
	}

	public String getHeadurl() {
		return mHeadurl;
	}
}
