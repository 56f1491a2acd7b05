/*
 * Resizes bitmaps either to a fixed asset size or, when that size is not positive, by one uniform
 * factor taken from the screen size and a design size. The constructor computes both, and process
 * picks one on each call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

public class ScaleBitmapProcessor implements BitmapProcessor {

	private float scale = -1F;
	private int targetWidth;
	private int targetHeight;

	public ScaleBitmapProcessor(Activity activity, int dpiWidth, int dpiHeight, int assetWidth, int assetHeight) {
		// A non-positive design dimension falls back to 480 by 800.
		if (dpiWidth <= 0 || dpiHeight <= 0) {
			dpiWidth = 480;
			dpiHeight = 800;
		}

		try {
			targetWidth = assetWidth;
			targetHeight = assetHeight;
		} catch (Exception ex) {
			targetWidth = 0;
			targetHeight = 0;

		}
		ScreenSize screenSize = DisplayUtils.getScreenSize(activity);
		int deviceWidth = screenSize.width;
		int deviceHeight = screenSize.height;

		// The larger of the two ratios is used on both axes: a 720 by 1440 screen against 480 by
		// 800 gives 1.5 and 1.8, so scale is 1.8.
		float wScale = (float) deviceWidth / dpiWidth;
		float hScale = (float) deviceHeight / dpiHeight;

		if (deviceWidth < dpiWidth) {
			scale = (wScale >= hScale) ? wScale : hScale;
		} else {
			scale = (wScale >= hScale) ? wScale : hScale;
		}
	}

	public Bitmap process(Bitmap bitmap) {
		// Both target sizes must be positive; otherwise the uniform scale is applied.
		if (targetWidth > 0 && targetHeight > 0) {
			return BitmapScaler.scaleToSize(bitmap, targetWidth, targetHeight);
		} else {
			return BitmapScaler.scale(bitmap, scale, scale);
		}
	}
}
