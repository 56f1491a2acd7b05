package com.iflytek.share.kaixin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Kaixin001 Android SDK's helpers (com.kaixin001.sdk.Util): only the reply's
 * error check is used.
 */
public class Util {

	/**
	 * The error an API reply carries in "error_code" and "error", or null when it carries none.
	 */
	public static KaixinError parseRequestError(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.has("error_code")) {
				return new KaixinError(json.optInt("error_code") + ": " + json.optString("error"));
			}
			return null;
		} catch (JSONException e) {
			return new KaixinError(response);
		}
	}
}
