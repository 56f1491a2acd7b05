package com.tencent.weibo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Stand-in for the Tencent Weibo Android SDK v2's string helpers (com.tencent.weibo.utils.QStrOperate).
 */
public class QStrOperate {

	/**
	 * "name=value&name=value", each part URL-encoded as UTF-8.
	 */
	public static String getQueryString(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static boolean hasValue(String s) {
		return s != null && s.trim().length() > 0;
	}
}
