package com.iflytek.share.renren;

/**
 * Stand-in for the Renren Android SDK's sign-in error
 * (com.renren.api.connect.android.exception.RenrenAuthError).
 */
public class RenrenAuthError extends RuntimeException {
}
