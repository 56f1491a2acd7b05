package com.tencent.weibo.oauthv2;

import java.io.Serializable;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's OAuth 2 state (com.tencent.weibo.oauthv2.OAuthV2):
 * the app's keys and, after a sign-in, the token and the user it belongs to. It travels in
 * Intents and is stored serialized.
 */
public class OAuthV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String redirectUri;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String expiresIn;
	private String refreshToken;
	private String openid;
	private String nick;
	private String name;
	private String msg;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Seconds the token lives, as text.
	 */
	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	/**
	 * URL-encoded, as the sign-in page returns it.
	 */
	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
