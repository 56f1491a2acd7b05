package com.iflytek.share.renren;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Renren Android SDK's asynchronous API (com.renren.api.connect.android.AsyncRenren).
 * No network: users.getInfo answers on the caller's thread with the signed-in stand-in user;
 * other ids are unknown and heard as onRenrenError.
 */
public class AsyncRenren {

	private final Renren mRenren;

	public AsyncRenren(Renren renren) {
		mRenren = renren;
	}

	public void getUsersInfo(UsersGetInfoRequestParam param,
			AbstractRequestListener<UsersGetInfoResponseBean> listener) {
		JSONArray users = new JSONArray();
		try {
			for (String uid : param.getUids()) {
				if (mRenren.getUserId() == 0 || !String.valueOf(mRenren.getUserId()).equals(uid.trim())) {
					listener.onRenrenError(new RenrenError("unknown user: " + uid));
					return;
				}
				users.put(new JSONObject().put("uid", mRenren.getUserId()).put("name",
						mRenren.getUserName()));
			}
		} catch (JSONException e) {
			listener.onFault(e);
			return;
		}
		listener.onComplete(new UsersGetInfoResponseBean(users.toString()));
	}
}
