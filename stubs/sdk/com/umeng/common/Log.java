package com.umeng.common;

/**
 * Stand-in for the Umeng analytics SDK's logger (com.umeng.common.Log): forwards to
 * android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
