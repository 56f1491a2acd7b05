package com.iflytek.util.imagefetcher;

/**
 * Gives ImageFetcher the stream of an image URL; null means the URL can't be read.
 */
public abstract class InputStreamProvider {

	public abstract InputStreamWithOpen getInputStream(String url);
}
