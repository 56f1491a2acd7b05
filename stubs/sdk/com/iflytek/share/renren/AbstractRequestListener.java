package com.iflytek.share.renren;

/**
 * Stand-in for the Renren Android SDK's request listener
 * (com.renren.api.connect.android.common.AbstractRequestListener).
 */
public abstract class AbstractRequestListener<T extends ResponseBean> {

	public abstract void onComplete(T bean);

	public abstract void onRenrenError(RenrenError renrenError);

	public abstract void onFault(Throwable fault);
}
