package com.iflytek.share;

/**
 * App keys of the share platforms. The Sina and Tencent ones come from the share_* string
 * resources through ShareManager.initShareConfig; the others are not configured.
 */
public class ShareConstants {

	public static String SINA_APP_KEY = "";
	public static String SINA_APP_SECRET = "";
	public static String SINA_REDIRECT_URL = "";

	public static String TENCENT_APP_KEY = "";
	public static String TENCENT_APP_SECRET = "";
	public static String TENCENT_REDIRECT_URL = "";

	public static final String RENREN_API_KEY = "";
	public static final String RENREN_APP_SECRET = "";
	public static final String RENREN_APP_ID = "";

	public static final String KAIXIN_API_KEY = "";
	public static final String KAIXIN_SECRET_KEY = "";
	public static final String KAIXIN_AUTHORIZE_CALLBACK_URL = "";

	public static final String WEIXIN_APP_ID = "";

	public static void initSinaWeiboConfig(String appKey, String appSecret,
			String redirectUrl) {
		SINA_APP_KEY = appKey;
		SINA_APP_SECRET = appSecret;
		SINA_REDIRECT_URL = redirectUrl;
	}

	public static void initTencentWeiboConfig(String appKey, String appSecret,
			String redirectUrl) {
		TENCENT_APP_KEY = appKey;
		TENCENT_APP_SECRET = appSecret;
		TENCENT_REDIRECT_URL = redirectUrl;
	}
}
