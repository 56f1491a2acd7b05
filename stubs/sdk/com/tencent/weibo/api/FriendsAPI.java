package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's friends API (com.tencent.weibo.api.FriendsAPI).
 * No network: the stand-in user has no mutual friends, so each page is empty and the last one
 * (hasnext 1).
 */
public class FriendsAPI extends BasicAPI {

	public FriendsAPI(String oauthVersion, Context context) {
		super(oauthVersion, context);
	}

	public String mutuallist_s(OAuthV2 oAuth, String format, String reqnum,
			String startindex, String mode, String name, String fopenid) throws Exception {
		JSONObject data = new JSONObject().put("hasnext", 1).put("curnum", 0)
				.put("info", new JSONArray());
		return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data).toString();
	}
}
