/*
 * A plain data holder for six strings, each set through its setter and read back through its
 * getter; nothing is checked, copied or derived, so any field stays null until it is set.
 */
package com.iflytek.share;

/**
 * The account a platform reports after sign-in, handed to GetUserNameListener.onGetUserNameSuccess.
 */
public class ShareAccountInfo {

	private String mUid;
	private String mName;
	private String mNickName;
	private String mHeadImageUrl;
	/**
	 * Kept apart from mHeadImageUrl; neither one is derived from the other.
	 */
	private String mHeadLargeImageUrl;
	private String mAccessToken;

	public String getUid() {
		return mUid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getNickName() {
		return mNickName;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public String getHeadImageUrl() {
		return mHeadImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		mHeadImageUrl = headImageUrl;
	}

	public String getHeadLargeImageUrl() {
		return mHeadLargeImageUrl;
	}

	public void setHeadLargeImageUrl(String headLargeImageUrl) {
		mHeadLargeImageUrl = headLargeImageUrl;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
}
