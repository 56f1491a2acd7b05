package com.iflytek.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One post to one platform, run on a ShareQueueTaskPool thread. The listener hears the share id
 * ("sina_weibo", "tencent_weibo", "renren" or "kaixin"), and hears nothing once the task is
 * cancelled.
 */
public abstract class ShareTask implements Runnable {

	protected final Context mContext;
	protected final String mShareId;
	protected String mShareContent;
	protected Bitmap mPhotoBitmap;
	private ShareContentListener mShareContentListener;
	private volatile boolean mCanceled = false;

	protected ShareTask(Context context, String shareId) {
		mContext = context;
		mShareId = shareId;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setPhotoBitmap(Bitmap photoBitmap) {
		mPhotoBitmap = photoBitmap;
	}

	public void setShareContentListener(ShareContentListener listener) {
		mShareContentListener = listener;
	}

	public void cancel() {
		mCanceled = true;
	}

	protected void notifyStart() {
		if (!mCanceled && mShareContentListener != null) {
			mShareContentListener.onShareContentStart(mShareId);
		}
	}

	protected void notifySuccess() {
		if (!mCanceled && mShareContentListener != null) {
			mShareContentListener.onShareContentSuccess(mShareId);
		}
	}

	protected void notifyFailed() {
		if (!mCanceled && mShareContentListener != null) {
			mShareContentListener.onShareContentFailed(mShareId);
		}
	}

	protected void notifyAccessTokenExpired() {
		if (!mCanceled && mShareContentListener != null) {
			mShareContentListener.onShareAccessTokenExpired(mShareId);
		}
	}

	public interface ShareContentListener {
		public void onShareContentStart(String sharetoId);

		public void onShareContentSuccess(String sharetoId);

		public void onShareContentFailed(String sharetoId);

		/**
		 * No stored sign-in, or the platform refused the token: the account must be bound again.
		 */
		public void onShareAccessTokenExpired(String sharetoId);
	}
}
