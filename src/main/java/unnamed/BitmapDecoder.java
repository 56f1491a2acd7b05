/*
 * Turns downloaded image bytes into a Bitmap; LoadHandler calls it with a null url.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapDecoder {
	public Bitmap decode(byte[] data, String url);
}
