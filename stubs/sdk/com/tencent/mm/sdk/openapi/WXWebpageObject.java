package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's web page content (com.tencent.mm.sdk.openapi.WXWebpageObject,
 * libammsdk.jar).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
