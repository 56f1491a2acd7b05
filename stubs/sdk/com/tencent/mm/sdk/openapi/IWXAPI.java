package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI, libammsdk.jar).
 */
public interface IWXAPI {

	public boolean registerApp(String appId);

	public boolean isWXAppInstalled();

	/**
	 * The SDK level the installed WeChat supports, 0 when none is installed.
	 */
	public int getWXAppSupportAPI();

	public boolean sendReq(SendMessageToWX.Req req);
}
