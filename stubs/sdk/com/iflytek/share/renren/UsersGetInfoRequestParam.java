package com.iflytek.share.renren;

/**
 * Stand-in for the Renren Android SDK's users.getInfo parameters
 * (com.renren.api.connect.android.users.UsersGetInfoRequestParam).
 */
public class UsersGetInfoRequestParam {

	private final String[] mUids;

	public UsersGetInfoRequestParam(String[] uids) {
		mUids = uids;
	}

	public String[] getUids() {
		return mUids;
	}
}
