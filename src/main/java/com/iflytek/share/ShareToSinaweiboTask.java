package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.sina.Weibo;
import com.iflytek.share.sina.WeiboException;
import com.iflytek.share.sina.WeiboParameters;

/**
 * Posts the text to Sina Weibo as a status (statuses/update), or with the photo
 * (statuses/upload), using the token stored by the last sign-in.
 */
public class ShareToSinaweiboTask extends ShareTask {

	public ShareToSinaweiboTask(Context context) {
		super(context, "sina_weibo");
	}

	@Override
	public void run() {
		notifyStart();
		Weibo weibo = Weibo.getInstance();
		weibo.setupConsumerConfig(ShareConstants.SINA_APP_KEY,
				ShareConstants.SINA_APP_SECRET);
		weibo.setRedirectUrl(ShareConstants.SINA_REDIRECT_URL);
		if (!weibo.loadStorage(mContext)) {
			notifyAccessTokenExpired();
			return;
		}
		String url = Weibo.SERVER + "statuses/update.json";
		WeiboParameters params = new WeiboParameters();
		params.add("access_token", weibo.getAccessTokenStr());
		params.add("status", mShareContent);
		if (mPhotoBitmap != null) {
			String path = ShareTaskHelper.saveBitmap(mContext, mPhotoBitmap);
			if (path == null) {
				notifyFailed();
				return;
			}
			url = Weibo.SERVER + "statuses/upload.json";
			params.add("pic", path);
		}
		try {
			String rlt = weibo.request(mContext, url, params, "POST",
					weibo.getAccessToken());
			// The reply is the new status, which carries its id.
			if (ShareTaskHelper.getValueFromJson(rlt, "id") != null) {
				notifySuccess();
			} else {
				notifyFailed();
			}
		} catch (WeiboException e) {
			notifyFailed();
		}
	}
}
