package com.iflytek.share.kaixin;

/**
 * Stand-in for the Kaixin001 Android SDK's API error reply (com.kaixin001.sdk.KaixinError).
 */
public class KaixinError extends Throwable {

	public KaixinError(String message) {
		super(message);
	}
}
