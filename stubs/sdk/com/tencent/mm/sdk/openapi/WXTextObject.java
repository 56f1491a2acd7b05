package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's text content (com.tencent.mm.sdk.openapi.WXTextObject, libammsdk.jar).
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
