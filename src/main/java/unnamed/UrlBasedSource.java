/*
 * Base source holding a url and an optional error listener set by init. notifyError forwards to
 * the listener only after init supplied one, and getPath returns null unless a subclass overrides
 * it.
 */
package unnamed;

import android.content.Context;

public abstract class UrlBasedSource extends MediaSource {
	private String url;
	private SourceErrorListener listener;
	
	public UrlBasedSource() {}
	
	public UrlBasedSource(String url) {
		this.url = url;
	}
	
	public String getPath() {
		return null;
	}
	
	public void init(Context ctx, SourceErrorListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		url = title;
	}

	public String getUrl() {
		return url;
	}
	
	protected void notifyError(String message, int status, String desc) {
		if(listener != null) {
			listener.onError(message, status, desc);
		}
	}
	
	public void release() {}
}
