package com.iflytek.util.imagefetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream that is handed out unconnected: nothing goes over the network until open is called.
 */
public abstract class InputStreamWithOpen extends InputStream {

	public abstract void open() throws IOException;
}
