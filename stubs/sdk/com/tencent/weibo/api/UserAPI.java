package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's user API (com.tencent.weibo.api.UserAPI). No
 * network: info answers with the user the OAuthV2 was signed in as.
 */
public class UserAPI extends BasicAPI {

	public UserAPI(String oauthVersion, Context context) {
		super(oauthVersion, context);
	}

	public String info(OAuthV2 oAuth, String format) throws Exception {
		if (oAuth.getAccessToken() == null) {
			return new JSONObject().put("ret", 3).put("msg", "no access token").toString();
		}
		JSONObject data = new JSONObject().put("name", oAuth.getName())
				.put("nick", oAuth.getNick() == null ? null : URLDecoder.decode(oAuth.getNick(), "UTF-8"))
				.put("openid", oAuth.getOpenid());
		return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data).toString();
	}
}
