package com.iflytek.share;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.share.renren.Renren;
import com.iflytek.share.renren.RenrenError;

/**
 * Posts the text as a Renren status (status.set) for the stored session. The photo is not sent.
 */
public class ShareToRenrenTask extends ShareTask {

	public ShareToRenrenTask(Context context) {
		super(context, "renren");
	}

	@Override
	public void run() {
		notifyStart();
		Renren renren = new Renren(ShareConstants.RENREN_API_KEY,
				ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID,
				mContext);
		if (renren.getUserId() == 0) {
			notifyAccessTokenExpired();
			return;
		}
		Bundle params = new Bundle();
		params.putString("method", "status.set");
		params.putString("status", mShareContent);
		try {
			String rlt = renren.requestJSON(params);
			// status.set answers {"result":1}; an error reply has error_code instead.
			if ("1".equals(ShareTaskHelper.getValueFromJson(rlt, "result"))) {
				notifySuccess();
			} else {
				notifyFailed();
			}
		} catch (RenrenError e) {
			notifyFailed();
		}
	}
}
