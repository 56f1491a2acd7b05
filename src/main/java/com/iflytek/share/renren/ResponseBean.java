/*
 * Abstract base whose constructor takes a JSON string but keeps nothing from it.
 */
package com.iflytek.share.renren;

public abstract class ResponseBean {
	public ResponseBean(String jsonStr) {
	}
}
