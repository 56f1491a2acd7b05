/*
 * Runs on the pool thread. It signals start, configures the shared Kaixin instance, and stops with
 * a token-expired notice when no sign-in is stored. Otherwise it sends one request and reports
 * success or failure from the reply.
 */
package com.iflytek.share;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.share.kaixin.Kaixin;
import com.iflytek.share.kaixin.Util;

import java.io.IOException;

/**
 * Posts the text as a Kaixin record (/records/add.json) for the stored sign-in. The photo is not
 * sent.
 */
public class ShareToKaixinTask extends ShareTask {

	public ShareToKaixinTask(Context context) {
		super(context, "kaixin");
	}

	@Override
	public void run() {
		notifyStart();
		Kaixin kaixin = Kaixin.getInstance();
		// The keys are applied on every run, before loadStorage reads the stored sign-in.
		kaixin.initAppConfig(ShareConstants.KAIXIN_API_KEY,
				ShareConstants.KAIXIN_SECRET_KEY,
				ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
		if (!kaixin.loadStorage(mContext)) {
			notifyAccessTokenExpired();
			return;
		}
		Bundle params = new Bundle();
		params.putString("content", mShareContent);
		try {
			String rlt = kaixin.request(mContext, "/records/add.json", params,
					"POST");
			// A null reply, or one that Util.parseRequestError reads as an error, counts as
			// failure.
			if (rlt == null || Util.parseRequestError(rlt) != null) {
				notifyFailed();
			} else {
				notifySuccess();
			}
		} catch (IOException e) {
			notifyFailed();
		}
	}
}
