/*
 * Takes one Bitmap and returns a transformed Bitmap in its place.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	public Bitmap process(Bitmap bitmap);
}
