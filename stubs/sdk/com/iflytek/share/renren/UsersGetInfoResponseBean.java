package com.iflytek.share.renren;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Renren Android SDK's users.getInfo reply
 * (com.renren.api.connect.android.users.UsersGetInfoResponseBean): the JSON array of users.
 */
public class UsersGetInfoResponseBean extends ResponseBean {

	private final List<UserInfo> mUsersInfo = new ArrayList<UserInfo>();

	public UsersGetInfoResponseBean(String jsonStr) {
		super(jsonStr);
		try {
			JSONArray users = new JSONArray(jsonStr);
			for (int i = 0; i < users.length(); i++) {
				mUsersInfo.add(new UserInfo(users.getJSONObject(i)));
			}
		} catch (JSONException e) {
			mUsersInfo.clear();
		}
	}

	public List<UserInfo> getUsersInfo() {
		return mUsersInfo;
	}
}
