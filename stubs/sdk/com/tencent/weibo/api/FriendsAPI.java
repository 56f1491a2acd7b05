package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's friends API (com.tencent.weibo.api.FriendsAPI),
 * and for the service behind it. No network: the stand-in user's mutual friends are the JSON
 * lines ({"openid", "name", "nick"}) of the app's file "tencent_weibo_friends.txt", or where it
 * is absent of the start file stubs/sdk/weibo_friends.txt ('#' lines are notes); mutuallist_s
 * answers a page of reqnum of them from startindex, with hasnext 0 while more follow and 1 on the
 * last page. Without a token the answer is ret 3, the service's authentication failure.
 */
public class FriendsAPI extends BasicAPI {

	public static final String FRIENDS_FILE = "tencent_weibo_friends.txt";
	/** The start friends, read from the project's folder (the working directory of the start and tests). */
	static final String START_FRIENDS_FILE = "stubs/sdk/weibo_friends.txt";

	public FriendsAPI(String oauthVersion, Context context) {
		super(oauthVersion, context);
	}

	public String mutuallist_s(OAuthV2 oAuth, String format, String reqnum,
			String startindex, String mode, String name, String fopenid) throws Exception {
		if (oAuth.getAccessToken() == null) {
			return new JSONObject().put("ret", 3).put("errcode", 0).put("msg", "no access token")
					.toString();
		}
		List<JSONObject> friends = new ArrayList<JSONObject>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getFileStreamPath(FRIENDS_FILE).exists() ? context.openFileInput(FRIENDS_FILE)
							: new FileInputStream(START_FRIENDS_FILE), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					friends.add(new JSONObject(line));
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			// no friends yet
		}
		int from = Math.min(Integer.parseInt(startindex), friends.size());
		int to = Math.min(from + Integer.parseInt(reqnum), friends.size());
		JSONArray info = new JSONArray();
		for (JSONObject f : friends.subList(from, to)) {
			info.put(f);
		}
		JSONObject data = new JSONObject().put("hasnext", to < friends.size() ? 0 : 1)
				.put("curnum", to - from).put("info", info);
		return new JSONObject().put("ret", 0).put("msg", "ok").put("data", data).toString();
	}
}
