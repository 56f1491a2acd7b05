package com.iflytek.share;

import android.content.Context;

import com.iflytek.share.tencent.TencentWeibo;

/**
 * Posts the text to Tencent Weibo (t/add, or t/add_pic with the photo) through TencentWeibo,
 * using the stored sign-in.
 */
public class ShareToTencentWeiboTask extends ShareTask {

	public ShareToTencentWeiboTask(Context context) {
		super(context, "tencent_weibo");
	}

	@Override
	public void run() {
		notifyStart();
		TencentWeibo weibo = new TencentWeibo();
		if (!weibo.loadStorage(mContext)) {
			notifyAccessTokenExpired();
			return;
		}
		String rlt;
		if (mPhotoBitmap != null) {
			String path = ShareTaskHelper.saveBitmap(mContext, mPhotoBitmap);
			if (path == null) {
				notifyFailed();
				return;
			}
			rlt = weibo.sendPicWeibo(mShareContent, path, mContext);
		} else {
			rlt = weibo.sendTextWeibo(mShareContent, mContext);
		}
		// "ret" 0 is success and 3 an authentication failure; an empty reply means the call
		// failed.
		String ret = ShareTaskHelper.getValueFromJson(rlt, "ret");
		if ("0".equals(ret)) {
			notifySuccess();
		} else if ("3".equals(ret)) {
			notifyAccessTokenExpired();
		} else {
			notifyFailed();
		}
	}
}
