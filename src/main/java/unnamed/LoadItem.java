/*
 * One queued load: source url, title, key, and the decoded bitmap or raw bytes that LoadHandler
 * fills in.
 */
package unnamed;

import android.graphics.Bitmap;

public final class LoadItem {
	public String url = null;
	public String title = "";
	public String key = null;
	public Bitmap bitmap = null;

	final ImageLoader loader;
	public byte[] data;

	public LoadItem(ImageLoader loader, String url, String title, String key) {
		this.loader = loader;
		this.url = url;
		this.title = title;
		this.key = key;
	}
}
