/*
 * Receives the raw bytes of a load item; LoadHandler passes the item's title as the url.
 */
package unnamed;

public interface DataListener {
	public void onDataLoaded(ImageLoader loader, String url, byte[] data);
}
