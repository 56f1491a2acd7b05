package com.iflytek.share.tencent;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.Serializable;

/**
 * The Tencent sign-in that TencentWeibo serializes to its private file, with the time (ms) it was
 * stored, from which the token's expires_in counts.
 */
public class TencentWeiboUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private OAuthV2 mOAuth;
	private long mCreateTime;

	public OAuthV2 getOAuth() {
		return mOAuth;
	}

	public void setOAuth(OAuthV2 oAuth) {
		mOAuth = oAuth;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long createTime) {
		mCreateTime = createTime;
	}
}
