package com.iflytek.share.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina Weibo Android SDK's Weibo client (com.weibo.net.Weibo, repackaged by the
 * app as com.iflytek.share.sina), and for the Weibo service behind it. No network: sign-in makes
 * a random token for one local stand-in user, kept in local preferences; request answers
 * users/show and friendships/friends/bilateral for that user, and keeps each posted status as a
 * JSON line in the app's file "sina_weibo_statuses.txt". The user's mutual friends are the JSON
 * lines ({"id", "name", "screen_name"}) of the app's file "sina_weibo_friends.txt", or where it
 * is absent of the start file stubs/sdk/weibo_friends.txt ('#' lines are notes), answered a
 * page of count at a time (page counts from 1) with their total_number.
 */
public class Weibo {

	public static String SERVER = "https://api.weibo.com/2/";

	private static final String STORAGE = "com_iflytek_share_sina";
	public static final String STATUSES_FILE = "sina_weibo_statuses.txt";
	public static final String FRIENDS_FILE = "sina_weibo_friends.txt";
	/** The start friends, read from the project's folder (the working directory of the start and tests). */
	static final String START_FRIENDS_FILE = "stubs/sdk/weibo_friends.txt";

	static final String USER_ID = "1000000001";
	static final String USER_NAME = "sina_user";

	private static Weibo sInstance;

	private String mAppKey;
	private String mAppSecret;
	private String mRedirectUrl;
	private Token mAccessToken;
	private String mUid;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public void setupConsumerConfig(String appKey, String appSecret) {
		mAppKey = appKey;
		mAppSecret = appSecret;
	}

	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	/**
	 * The values a finished sign-in hands back: a new token for the stand-in user.
	 */
	static Bundle signIn() {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		values.putString("uid", USER_ID);
		values.putString("userName", USER_NAME);
		return values;
	}

	void saveSession(Context context, Bundle values) {
		context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit()
				.putString("access_token", values.getString("access_token"))
				.putLong("expires_at", System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in")) * 1000L)
				.putString("uid", values.getString("uid"))
				.putString("user_name", values.getString("userName")).commit();
		mAccessToken = new Token(values.getString("access_token"));
		mUid = values.getString("uid");
	}

	/**
	 * The web sign-in: it completes at once and the listener hears the new token.
	 */
	public void authorize(Context context, WeiboDialogListener listener) {
		Bundle values = signIn();
		saveSession(context, values);
		listener.onComplete(values);
	}

	/**
	 * Loads the stored token and uid; false when none is stored or it has expired.
	 */
	public boolean loadStorage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		String token = sp.getString("access_token", null);
		long expiresAt = sp.getLong("expires_at", 0);
		if (token == null || token.length() == 0 || expiresAt < System.currentTimeMillis()) {
			return false;
		}
		mAccessToken = new Token(token);
		mUid = sp.getString("uid", null);
		return true;
	}

	public void clearStorage(Context context) {
		context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().clear().commit();
		mAccessToken = null;
		mUid = null;
	}

	public String getUid() {
		return mUid;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public String getAccessTokenStr() {
		return mAccessToken == null ? null : mAccessToken.getToken();
	}

	/**
	 * Answers as the service would for the stored sign-in; a token other than the stored one is
	 * refused.
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		SharedPreferences sp = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		if (token == null || !token.getToken().equals(sp.getString("access_token", null))) {
			throw new WeiboException("invalid_access_token");
		}
		try {
			String uid = sp.getString("uid", null);
			String name = sp.getString("user_name", null);
			JSONObject user = new JSONObject().put("id", Long.parseLong(uid)).put("idstr", uid)
					.put("name", name).put("screen_name", name);
			if (url.endsWith("users/show.json")) {
				return user.toString();
			} else if (url.endsWith("friendships/friends/bilateral.json")) {
				JSONArray friends = friends(context);
				int count = Integer.parseInt(params.getValue("count"));
				int from = (Integer.parseInt(params.getValue("page")) - 1) * count;
				JSONArray users = new JSONArray();
				for (int i = Math.max(from, 0); i < friends.length() && i < from + count; i++) {
					users.put(friends.get(i));
				}
				return new JSONObject().put("total_number", friends.length()).put("users", users)
						.toString();
			} else if (url.endsWith("statuses/update.json") || url.endsWith("statuses/upload.json")) {
				long id = System.currentTimeMillis();
				JSONObject status = new JSONObject().put("id", id).put("idstr", String.valueOf(id))
						.put("text", params.getValue("status")).put("pic", params.getValue("pic"));
				keep(context, status);
				return status.put("user", user).toString();
			}
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage());
		}
		throw new WeiboException("not served by the stand-in: " + httpMethod + " " + url);
	}

	private static JSONArray friends(Context context) throws WeiboException, JSONException {
		JSONArray friends = new JSONArray();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					context.getFileStreamPath(FRIENDS_FILE).exists() ? context.openFileInput(FRIENDS_FILE)
							: new FileInputStream(START_FRIENDS_FILE), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					friends.put(new JSONObject(line));
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			// no friends yet
		} catch (IOException e) {
			throw new WeiboException(e.getMessage());
		}
		return friends;
	}

	private static synchronized void keep(Context context, JSONObject status)
			throws WeiboException {
		try {
			OutputStream os = context.openFileOutput(STATUSES_FILE, Context.MODE_APPEND);
			os.write((status.toString() + "\n").getBytes("UTF-8"));
			os.close();
		} catch (IOException e) {
			throw new WeiboException(e.getMessage());
		}
	}
}
