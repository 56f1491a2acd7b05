package com.iflytek.share.sina;

/**
 * Stand-in for the Sina Weibo Android SDK's sign-in page error (com.weibo.net.DialogError).
 */
public class DialogError extends Throwable {
}
