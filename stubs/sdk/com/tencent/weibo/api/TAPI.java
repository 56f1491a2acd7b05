package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's posting API (com.tencent.weibo.api.TAPI), and
 * for the service behind it. No network: a post with a signed-in OAuthV2 is kept as a JSON line
 * in the app's file "tencent_weibo_statuses.txt" and answered with ret 0 and its id; without a
 * token the answer is ret 3, the service's authentication failure.
 */
public class TAPI extends BasicAPI {

	public static final String STATUSES_FILE = "tencent_weibo_statuses.txt";

	public TAPI(String oauthVersion, Context context) {
		super(oauthVersion, context);
	}

	public String add(OAuthV2 oAuth, String format, String content, String clientip)
			throws Exception {
		return addPic(oAuth, format, content, clientip, null);
	}

	public String addPic(OAuthV2 oAuth, String format, String content, String clientip,
			String picpath) throws Exception {
		if (oAuth.getAccessToken() == null) {
			return new JSONObject().put("ret", 3).put("errcode", 0).put("msg", "no access token")
					.toString();
		}
		long id = System.currentTimeMillis();
		JSONObject post = new JSONObject().put("id", String.valueOf(id)).put("openid",
				oAuth.getOpenid()).put("content", content).put("pic", picpath);
		synchronized (TAPI.class) {
			OutputStream os = context.openFileOutput(STATUSES_FILE, Context.MODE_APPEND);
			os.write((post.toString() + "\n").getBytes("UTF-8"));
			os.close();
		}
		JSONObject data = new JSONObject().put("id", String.valueOf(id)).put("time", id / 1000);
		return new JSONObject().put("ret", 0).put("errcode", 0).put("msg", "ok")
				.put("data", data).toString();
	}
}
