package com.tencent.weibo.api;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's API base (com.tencent.weibo.api.BasicAPI).
 * The stand-in APIs answer locally and open no connection, so there is none to shut down.
 */
public abstract class BasicAPI {

	protected final String oauthVersion;
	protected final Context context;

	public BasicAPI(String oauthVersion, Context context) {
		this.oauthVersion = oauthVersion;
		this.context = context;
	}

	public void shutdownConnection() {
	}
}
