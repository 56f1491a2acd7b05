package com.iflytek.share.renren;

import android.os.Bundle;

/**
 * Stand-in for the Renren Android SDK's sign-in listener
 * (com.renren.api.connect.android.view.RenrenAuthListener).
 */
public interface RenrenAuthListener {

	public void onComplete(Bundle values);

	public void onRenrenAuthError(RenrenAuthError renrenAuthError);

	public void onCancelLogin();

	public void onCancelAuth(Bundle values);
}
