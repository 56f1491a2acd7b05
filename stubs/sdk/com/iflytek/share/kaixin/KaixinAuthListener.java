package com.iflytek.share.kaixin;

import android.os.Bundle;

/**
 * Stand-in for the Kaixin001 Android SDK's sign-in listener (com.kaixin001.sdk.KaixinAuthListener).
 */
public interface KaixinAuthListener {

	public void onAuthComplete(Bundle values);

	public void onAuthError(KaixinAuthError error);

	public void onAuthCancelLogin();

	public void onAuthCancel(Bundle values);
}
