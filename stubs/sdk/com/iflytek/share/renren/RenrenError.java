package com.iflytek.share.renren;

/**
 * Stand-in for the Renren Android SDK's API error (com.renren.api.connect.android.exception.RenrenError).
 */
public class RenrenError extends RuntimeException {

	public RenrenError(String message) {
		super(message);
	}
}
