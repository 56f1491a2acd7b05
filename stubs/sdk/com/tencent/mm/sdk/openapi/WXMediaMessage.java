package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message (com.tencent.mm.sdk.openapi.WXMediaMessage, libammsdk.jar).
 */
public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * The kinds of content a message carries: text, web page or music.
	 */
	public interface IMediaObject {
	}
}
