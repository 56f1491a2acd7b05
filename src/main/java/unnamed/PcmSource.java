/*
 * PCM source contract: chunked reads, plus the format, total byte count and a start offset that
 * defaults to zero.
 */
package unnamed;

import java.io.IOException;

public abstract class PcmSource extends MediaSource {	
	public abstract int read(byte[] buf) throws IOException;
	
	public int getSeconds() {
		return 0;
	}
	
	public abstract PcmFormat getFormat();
	
	public abstract void release() throws IOException;
	
	public abstract int getTotalBytes();
}
