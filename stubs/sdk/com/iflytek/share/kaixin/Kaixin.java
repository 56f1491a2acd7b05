package com.iflytek.share.kaixin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Kaixin001 Android SDK's client (com.kaixin001.sdk.Kaixin, repackaged by the
 * app as com.iflytek.share.kaixin), and for the service behind it. No network: sign-in makes a
 * random token for one local stand-in user, kept in local preferences; request answers
 * /users/me.json with that user and keeps each /records/add.json record as a JSON line in the
 * app's file "kaixin_records.txt".
 */
public class Kaixin {

	private static final String STORAGE = "com_iflytek_share_kaixin";
	public static final String RECORDS_FILE = "kaixin_records.txt";

	static final String USER_ID = "100000001";
	static final String USER_NAME = "kaixin_user";

	private static Kaixin sInstance;

	private String mApiKey;
	private String mSecretKey;
	private String mCallbackUrl;
	private String mAccessToken;

	public static synchronized Kaixin getInstance() {
		if (sInstance == null) {
			sInstance = new Kaixin();
		}
		return sInstance;
	}

	public void initAppConfig(String apiKey, String secretKey, String callbackUrl) {
		mApiKey = apiKey;
		mSecretKey = secretKey;
		mCallbackUrl = callbackUrl;
	}

	/**
	 * The sign-in completes at once and the listener hears the new token.
	 */
	public void authorize(Context context, String[] permissions, KaixinAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit()
				.putString("access_token", values.getString("access_token"))
				.putLong("expires_at", System.currentTimeMillis()
						+ Long.parseLong(values.getString("expires_in")) * 1000L).commit();
		mAccessToken = values.getString("access_token");
		listener.onAuthComplete(values);
	}

	/**
	 * Loads the stored token; false when none is stored or it has expired.
	 */
	public boolean loadStorage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
		String token = sp.getString("access_token", null);
		if (token == null || token.length() == 0
				|| sp.getLong("expires_at", 0) < System.currentTimeMillis()) {
			return false;
		}
		mAccessToken = token;
		return true;
	}

	public void clearStorage(Context context) {
		context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE).edit().clear().commit();
		mAccessToken = null;
	}

	/**
	 * Answers as the service would for the loaded token; without one the reply is an error.
	 */
	public String request(Context context, String restInterface, Bundle params,
			String httpMethod) throws IOException {
		try {
			if (mAccessToken == null) {
				return new JSONObject().put("error_code", 401).put("error", "no access token")
						.toString();
			} else if ("/users/me.json".equals(restInterface)) {
				return new JSONObject().put("uid", USER_ID).put("name", USER_NAME).toString();
			} else if ("/records/add.json".equals(restInterface)) {
				long rid = System.currentTimeMillis();
				JSONObject record = new JSONObject().put("rid", rid).put("uid", USER_ID)
						.put("content", params.getString("content"));
				synchronized (Kaixin.class) {
					OutputStream os = context.openFileOutput(RECORDS_FILE, Context.MODE_APPEND);
					os.write((record.toString() + "\n").getBytes("UTF-8"));
					os.close();
				}
				return new JSONObject().put("rid", rid).toString();
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		throw new IOException("not served by the stand-in: " + httpMethod + " " + restInterface);
	}
}
