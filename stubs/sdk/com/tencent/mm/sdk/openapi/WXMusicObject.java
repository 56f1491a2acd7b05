package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's music content (com.tencent.mm.sdk.openapi.WXMusicObject,
 * libammsdk.jar).
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {

	public String musicUrl;
}
