/*
 * Resizes bitmaps either to the intrinsic size of a drawable resource or, when that size is
 * unknown, by the ratio of the screen to a 480 by 800 reference. The constructor works out both
 * choices once. process picks between them on each call, while transformBitmap always uses the
 * drawable size.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapSizeProcessor implements BitmapFilter, BitmapProcessor {

	private float scaleX;
	private float scaleY;
	private int drawableWidth;
	private int drawableHeight;

	public BitmapSizeProcessor(Activity activity, int resid) {
		try {
			Drawable drawable = activity.getResources().getDrawable(resid);
			drawableWidth = drawable.getIntrinsicWidth();
			drawableHeight = drawable.getIntrinsicHeight();
		} catch (Exception ex) {
			// A missing or unreadable resource leaves both sizes at zero, which makes process fall
			// back to screen-ratio scaling.
			drawableWidth = 0;
			drawableHeight = 0;

		}
		ScreenSize screenSize = DisplayUtils.getScreenSize(activity);
		int deviceWidth = screenSize.width;
		int deviceHeight = screenSize.height;

		// Example: a 720 by 1280 screen gives scaleX 720 / 480 = 1.5 and scaleY 1280 / 800 = 1.6.
		scaleX = deviceWidth / 480F;
		scaleY = deviceHeight / 800F;
	}
	
	public Bitmap transformBitmap(Bitmap bitmap) {
		return BitmapScaler.scaleToSize(bitmap, drawableWidth, drawableHeight);
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		// The fallback needs both sizes to be zero; a single zero dimension still goes to
		// scaleToSize.
		if (drawableWidth == 0 && drawableHeight == 0) {
			return BitmapScaler.scale(bitmap, scaleX, scaleY);
		}

		else {
			return BitmapScaler.scaleToSize(bitmap, drawableWidth, drawableHeight);
		}
	}
}
