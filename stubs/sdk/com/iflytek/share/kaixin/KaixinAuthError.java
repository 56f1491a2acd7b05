package com.iflytek.share.kaixin;

/**
 * Stand-in for the Kaixin001 Android SDK's sign-in error (com.kaixin001.sdk.KaixinAuthError).
 */
public class KaixinAuthError extends Throwable {
}
