package com.iflytek.share.renren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Renren Android SDK's client (com.renren.api.connect.android.Renren, repackaged
 * by the app as com.iflytek.share.renren), and for the service behind it. No network: sign-in
 * makes a random token for one local stand-in user, kept in local preferences; status.set keeps
 * each status as a JSON line in the app's file "renren_statuses.txt".
 */
public class Renren {

	private static final String STORAGE = "com_iflytek_share_renren";
	public static final String STATUSES_FILE = "renren_statuses.txt";

	static final long USER_ID = 100000001L;
	static final String USER_NAME = "renren_user";

	private final String mApiKey;
	private final String mSecret;
	private final String mAppId;
	private final Context mContext;
	private final SharedPreferences mStorage;

	public Renren(String apiKey, String secret, String appId, Context context) {
		mApiKey = apiKey;
		mSecret = secret;
		mAppId = appId;
		mContext = context;
		mStorage = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
	}

	/**
	 * The sign-in completes at once and the listener hears the new token.
	 */
	public void authorize(Activity activity, RenrenAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		mStorage.edit().putString("access_token", values.getString("access_token"))
				.putLong("session_user_id", USER_ID).putString("user_name", USER_NAME).commit();
		listener.onComplete(values);
	}

	/**
	 * The signed-in user's id, 0 when no session is stored.
	 */
	public long getUserId() {
		return mStorage.getLong("session_user_id", 0);
	}

	String getUserName() {
		return mStorage.getString("user_name", null);
	}

	public String getAccessToken() {
		return mStorage.getString("access_token", null);
	}

	public void logout(Context context) {
		mStorage.edit().clear().commit();
	}

	public String requestJSON(Bundle params) {
		if (getAccessToken() == null) {
			throw new RenrenError("no session");
		}
		if (!"status.set".equals(params.getString("method"))) {
			throw new RenrenError("not served by the stand-in: " + params.getString("method"));
		}
		try {
			JSONObject status = new JSONObject().put("uid", getUserId())
					.put("status", params.getString("status"))
					.put("time", System.currentTimeMillis());
			synchronized (Renren.class) {
				OutputStream os = mContext.openFileOutput(STATUSES_FILE, Context.MODE_APPEND);
				os.write((status.toString() + "\n").getBytes("UTF-8"));
				os.close();
			}
			return new JSONObject().put("result", 1).toString();
		} catch (JSONException e) {
			throw new RenrenError(e.getMessage());
		} catch (IOException e) {
			throw new RenrenError(e.getMessage());
		}
	}
}
