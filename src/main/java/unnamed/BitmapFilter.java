/*
 * Declares one operation that turns a given bitmap into a transformed bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapFilter {

	public abstract Bitmap transformBitmap(Bitmap bitmap);
}
