package com.iflytek.share.sina;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina Weibo Android SDK's request parameters (com.weibo.net.WeiboParameters):
 * keys and values in the order added.
 */
public class WeiboParameters {

	private final List<String> mKeys = new ArrayList<String>();
	private final List<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	public String getValue(String key) {
		int i = mKeys.indexOf(key);
		return i < 0 ? null : mValues.get(i);
	}
}
