package unnamed;

import android.graphics.Bitmap;

/**
 * After a failed last item, LoadHandler calls onLoadComplete on every listener.
 */
public interface ImageLoaderListener {
	void onBitmapLoaded(ImageLoader loader, String url, Bitmap bitmap);

	void onItemError(ImageLoader loader, String url, int code);

	void onLoadStart(ImageLoader loader);

	void onLoadComplete(ImageLoader loader);
}
